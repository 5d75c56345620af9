/*
 * Sends the trimmed text from the input dialog to the server, then shows a wait dialog.
 */
package game3;

/**
 * Sends the text typed in the input dialog.
 */
final class ConfirmInputCommand implements CommandAction {
    ConfirmInputCommand() {
    }

    @Override
    public final void run() {
        String text = GameCanvas.fromInput.inputField.getText().trim();
        // Blank input returns before clean, so nothing is sent and a message offers a retry.
        if (text.equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new RetryInputAction());
            return;
        }
        GameCanvas.clean();
        ServerMessages.getInstance().sendTextCode2(text);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
