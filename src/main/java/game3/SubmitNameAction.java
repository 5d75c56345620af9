/*
 * Sends the trimmed text of the shared input field to the server, or asks again when it is empty.
 */
package game3;

/**
 * Sends the name typed in the friend list's input (36 [name]).
 */
final class SubmitNameAction implements CommandAction {
    SubmitNameAction() {
    }

    @Override
    public final void run() {
        String text = GameCanvas.fromInput.inputField.getText().trim();
        // Because the text is trimmed first, input of only spaces also gets the retry message.
        if (text.equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new RetryInputAction());
            return;
        }
        GameCanvas.clean();
        ServerMessages.getInstance().sendTextCode(text);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
