package game1;

/**
 * Closes the player list and returns to the screen it was opened from; over the main menu, opens its panel
 * again (as a dialog's cancel does).
 */
final class CloseCallback implements Action {
    final ItemListScreen owner;

    CloseCallback(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ItemListScreen.closeScreen(this.owner);
        new ClearInputAction().run();
    }
}
