package game1;

/**
 * The password change's second box (the new password): asks for it again in the third box and
 * sends the old and the new one (81) when both boxes match, as the sisters' password change.
 */
final class ConfirmInputAction implements Action {
    final SubmitNameTask owner;
    private final String[] names;
    private final String[] serverNames;

    ConfirmInputAction(SubmitNameTask owner, String[] names, String[] serverNames) {
        this.owner = owner;
        this.names = names;
        this.serverNames = serverNames;
    }

    @Override
    public void run() {
        this.names[1] = GameCanvas.fromInput.textField.getText();
        if (this.names[1].equals("")) {
            GameCanvas.clean();
            GameCanvas.sendDialog(Strings.emptyInputMessage());
            return;
        }
        GameCanvas.fromInput.open(this.serverNames[2], new Action() {
            @Override
            public void run() {
                GameCanvas.clean();
                if (GameCanvas.fromInput.textField.getText().equals(names[1])) {
                    ServerMessenger.getInstance().sendTwoStrings(names[0], names[1]);
                } else {
                    GameCanvas.sendDialog(Strings.passwordMismatchText());
                }
            }
        }, new CloseWindowAction(this.owner), 2);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
