package game4;

final class ConfirmInputAction implements Action {

    final EventMenuScreen owner;
    private final String[] names;
    private final String[] values;

    ConfirmInputAction(final EventMenuScreen owner, final String[] names, final String[] values) {
        this.owner = owner;
        this.names = names;
        this.values = values;
    }

    @Override
    public final void run() {
        // Empty input raises an alert and leaves both arrays unchanged.
        if (GameCanvas.fromInput.itemList.getText().equals("")) {
            GameCanvas.showDialog(Strings.emptyInputMessage(), new InputModeAction());
        } else {
            // The arrays are shared by reference with the next actions, so they see this name.
            // values[1] is the next prompt.
            this.names[0] = GameCanvas.fromInput.itemList.getText();
            GameCanvas.fromInput.showMessage(this.values[1], new InputConfirmAction(this, this.names, this.values), new ClearAfterSaveAction(this), 2);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
}
