package game1;

/**
 * Closes the player list and, over the main menu, opens its panel again (as a dialog's cancel does).
 */
final class BackCallback implements Action {
    BackCallback() {
    }

    @Override
    public void run() {
        if (ItemListScreen.instance != null) {
            ItemListScreen.closeScreen(ItemListScreen.instance);
            new ClearInputAction().run();
        }
    }
}
