package game4;

final class ClearAndReturnAction implements Action {

    @Override
    public final void run() {
        GameCanvas.clean();
        // With no item list, control goes back to the event menu.
        if (ItemListScreen3.items == null) {
            EventMenuScreen.instance.onEnter();
        } else {
            ItemListScreen3.instance.enter();
        }
    }
}
