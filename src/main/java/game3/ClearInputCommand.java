/*
 * Clears the canvas through GameCanvas.clean() and does nothing else.
 */
package game3;

final class ClearInputCommand implements Action {
    ClearInputCommand() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
