package game1;

/**
 * Closes the shown player list as its Đóng does (over the main menu, its panel opens again).
 */
final class BackCallback implements Action {
    BackCallback() {
    }

    @Override
    public void run() {
        if (ItemListScreen.instance != null) {
            new CloseCallback(ItemListScreen.instance).run();
        }
    }
}
