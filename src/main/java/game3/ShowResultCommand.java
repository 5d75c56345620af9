/*
 * Closes the stored item list screen through the static ItemListScreen.closeScreen helper.
 */
package game3;

final class ShowResultCommand implements Action {
    private ItemListScreen screen;

    ShowResultCommand(ItemListScreen itemListScreen) {
        this.screen = itemListScreen;
    }

    @Override
    public final void run() {
        ItemListScreen.closeScreen(this.screen);
    }
}
