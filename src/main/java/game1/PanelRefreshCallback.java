/*
 * Closes the given item list screen through ItemListScreen.closeScreen.
 */
package game1;

final class PanelRefreshCallback implements Action {
    private ItemListScreen screen;

    PanelRefreshCallback(ItemListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ItemListScreen.closeScreen(this.screen);
    }
}
