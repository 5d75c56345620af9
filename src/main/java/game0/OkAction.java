package game0;

/**
 * Closes the message.
 */
final class OkAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
