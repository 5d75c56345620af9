/*
 * Parses the input box as an int, calls GameCanvas.clean, then sends the value.
 */
package game1;

/**
 * Sends the typed number.
 */
final class SubmitNumberAction implements Action {
    SubmitNumberAction() {
    }

    @Override
    public void run() {
        try {
            // The text is not trimmed, so surrounding spaces fail parsing; clean runs only after a
            // successful parse.
            int value = Integer.parseInt(GameCanvas.fromInput.textField.getText());
            GameCanvas.clean();
            ServerMessenger.getInstance().sendValue(value);
        } catch (NumberFormatException e) {
            GameCanvas.sendDialog(Strings.enterNumberText());
        }
    }
}
