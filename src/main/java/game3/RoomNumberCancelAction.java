/*
 * Only clears the canvas through GameCanvas.clean when run.
 */
package game3;

final class RoomNumberCancelAction implements Action {
    RoomNumberCancelAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
