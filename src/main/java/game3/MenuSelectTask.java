/*
 * When run, sends the server a conditional pair made of the selected MenuData's index, the
 * constant 2 and the selection position.
 */
package game3;

final class MenuSelectTask implements Action {
    private ItemDetailScreen screen;

    MenuSelectTask(final ItemDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        final ItemDetailScreen screen = this.screen;
        // Requires every element of items to be MenuData and selectedIndex to be within range;
        // otherwise the cast or elementAt throws.
        final MenuData data = (MenuData) screen.items.elementAt(screen.selectedIndex);

        ServerMessages.getInstance().sendConditionalPair(
                (byte)data.index,
                (byte)2,
                (byte)this.screen.selectedIndex
        );
    }

}
