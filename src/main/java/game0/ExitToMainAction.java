/*
 * Clears the canvas, then shows the list screen when its item vector is non-null, and the
 * Director's screen otherwise.
 */
package game0;

final class ExitToMainAction implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
        if (ListScreen.items == null) {
            Director.instance.show();
        }
        else {
            ListScreen.instance.show();
        }
    }
}
