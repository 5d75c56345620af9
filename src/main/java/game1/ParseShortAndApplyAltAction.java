/*
 * Stores the typed text as Player.stepLabelInterval, saves the settings and closes the box.
 */
package game1;

/**
 * Keeps the typed second frame count.
 */
final class ParseShortAndApplyAltAction implements Action {
    ParseShortAndApplyAltAction() {
    }

    @Override
    public void run() {
        // Text outside the short range, such as "40000", or empty text throws before anything
        // changes, and the prompt comes back as a dialog.
        try {
            Player.stepLabelInterval = Short.parseShort(GameCanvas.fromInput.textField.getText());
            Player.saveSettings();
            GameCanvas.clean();
        } catch (NumberFormatException e) {
            GameCanvas.sendDialog(Strings.enterNumberText());
        }
    }
}
