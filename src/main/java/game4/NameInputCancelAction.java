/*
 * Closes whatever dialog or input is showing on the canvas.
 */
package game4;

final class NameInputCancelAction implements Action {

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
