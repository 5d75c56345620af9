package game1;

/**
 * Closes the second name box.
 */
final class CloseWindowAction implements Action {
    final SubmitNameTask owner;

    CloseWindowAction(SubmitNameTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
