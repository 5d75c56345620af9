package game2;

final class ConfirmAction
implements Command {
    private InputField owner;

    ConfirmAction(InputField inputField) {
        this.owner = inputField;
    }

    @Override
    public final void run() {
        // Runs the input field's own command handling as a menu command.
        this.owner.handleCommand();
    }
}
