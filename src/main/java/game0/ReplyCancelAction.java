/*
 * Cancels by cleaning the canvas through GameCanvas.clean(); nothing is sent.
 */
package game0;

final class ReplyCancelAction implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
