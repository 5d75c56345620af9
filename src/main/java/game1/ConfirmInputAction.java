package game1;

/**
 * Sends the two names typed in the boxes.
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
        String second = GameCanvas.fromInput.textField.getText();
        GameCanvas.clean();
        if (second.equals("")) {
            GameCanvas.sendDialog(Strings.emptyInputMessage());
            return;
        }
        ServerMessenger.getInstance().sendTwoStrings(this.names[0], second);
    }
}
