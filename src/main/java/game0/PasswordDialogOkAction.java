package game0;

final class PasswordDialogOkAction implements Action {
    public PasswordDialogOkAction(ValidateNameAction a0) {
    }
    public void run() {
    }
}
