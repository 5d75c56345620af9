/*
 * Trims the field, then either sends the text or reports that it was empty.
 */
package game3;

/**
 * Sends the text typed in the open input.
 */
final class AcceptInputAction implements CommandAction {
    AcceptInputAction() {
    }

    @Override
    public final void run() {
        String text = GameCanvas.fromInput.inputField.getText().trim();
        // Whitespace-only input counts as empty: the message offers RetryInputAction and nothing
        // is sent.
        if (text.equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new RetryInputAction());
            return;
        }
        GameCanvas.clean();
        ServerMessages.getInstance().sendTextM(text);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
