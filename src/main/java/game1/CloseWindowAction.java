/*
 * ConfirmInputAction passes it as the repeat-password box's cancel action; run only clears the
 * canvas.
 */
package game1;

/**
 * Closes the password change's box.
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
