/*
 * Only clears the canvas state through GameCanvas.clean and sends nothing.
 */
package game0;

final class GameSpeedCancelAction implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
