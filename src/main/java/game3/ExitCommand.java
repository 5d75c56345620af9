/*
 * Leaves the current room first, then clears the canvas.
 */
package game3;

final class ExitCommand implements Action {
    ExitCommand() {
    }

    @Override
    public final void run() {
        GameState.exitRoom();
        GameCanvas.clean();
    }
}
