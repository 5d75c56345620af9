/*
 * Does nothing but call GameCanvas.clean when the command fires.
 */
package game0;

final class CloseDialogAction implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
