package game0;

/**
 * Closes the help text.
 */
final class HelpTextAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
