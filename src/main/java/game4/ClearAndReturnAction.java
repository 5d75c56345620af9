/*
 * Closes the dialog, then returns to the board list if its items are loaded (non-null), else to
 * the event menu.
 */
package game4;

final class ClearAndReturnAction implements Action {

    @Override
    public final void run() {
        GameCanvas.clean();
        if (BoardListScreen.items == null) {
            EventMenuScreen.instance.onEnter();
        } else {
            BoardListScreen.instance.enter();
        }
    }
}
