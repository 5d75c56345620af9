package game3;

/**
 * ScreenStateUpdater — sets the item list's offset flag from the current mode and shows the list.
 */
final class ScreenStateUpdater implements Command2 {

    @Override
    public final void run() {
        // Offset is on only when the mode is 5.
        if (Screen2.mode != 5) {
            ItemListScreen.instance.hasOffset = false;
        } else {
            ItemListScreen.instance.hasOffset = true;
        }
        ItemListScreen.instance.show();
    }
}
