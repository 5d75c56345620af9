package game1;

/**
 * Closes the player list.
 */
final class BackCallback implements Action {
    BackCallback() {
    }

    @Override
    public void run() {
        if (ItemListScreen.instance != null) {
            ItemListScreen.closeScreen(ItemListScreen.instance);
        }
    }
}
