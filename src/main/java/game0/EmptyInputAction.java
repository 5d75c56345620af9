package game0;

/**
 * Closes the dialog that said the input was empty.
 */
final class EmptyInputAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
