/*
 * Stores the typed text as Player.maxPathSteps, saves the settings and closes the box.
 */
package game1;

/**
 * Keeps the typed frame limit.
 */
final class ParseShortAndApplyAction implements Action {
    ParseShortAndApplyAction() {
    }

    @Override
    public void run() {
        // Text that is not a short, such as "" or "40000", throws before anything is stored.
        try {
            Player.maxPathSteps = Short.parseShort(GameCanvas.fromInput.textField.getText());
            Player.saveSettings();
            GameCanvas.clean();
        } catch (NumberFormatException e) {
            GameCanvas.sendDialog(Strings.enterNumberText());
        }
    }
}
