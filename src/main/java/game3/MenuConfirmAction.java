/*
 * Reads the input field's trimmed text. Empty text shows a message with a retry action; otherwise
 * the dialog is cleared, the text is sent to the server and a waiting dialog is shown.
 */
package game3;

/**
 * Sends the name typed in the player menu.
 */
final class MenuConfirmAction implements CommandAction {
    final InputNameCommand owner;

    MenuConfirmAction(InputNameCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String text = GameCanvas.fromInput.inputField.getText().trim();
        // Whitespace-only input is empty here after the trim.
        if (text.equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new RetryInputAction());
            return;
        }
        GameCanvas.clean();
        ServerMessages.getInstance().sendText(text);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
