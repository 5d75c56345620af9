/*
 * Closes the shown message by cleaning the game canvas.
 */
package game1;

/**
 * Closes the message.
 */
final class CloseMessageAction implements Action {
    CloseMessageAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
