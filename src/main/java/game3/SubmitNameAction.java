package game3;

/**
 * Sends the character name typed by the player.
 */
final class SubmitNameAction implements Command2 {
    SubmitNameAction() {
    }

    @Override
    public final void run() {
        String text = GameCanvas.fromInput.inputField.getText().trim();
        if (text.equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new RetryInputAction());
            return;
        }
        GameCanvas.clean();
        ServerMessages.getInstance().sendText(text);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
