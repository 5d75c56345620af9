package game0;

/**
 * Closes the empty-password notice and moves focus to the password field.
 */
final class PasswordDialogOkAction implements Action {
    private final ValidateNameAction owner;

    public void run() {
        GameCanvas.clean();
        this.owner.owner.focusIndex = 1;
        this.owner.owner.userField.focusable = false;
        this.owner.owner.passField.focusable = true;
        this.owner.owner.centerCommand = this.owner.owner.passField.command;
    }
    public PasswordDialogOkAction(ValidateNameAction owner) {
        this.owner = owner;
    }
}
