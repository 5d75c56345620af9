/*
 * Shows the shared input box in mode 0 under the second input label.
 */
package game1;

/**
 * Opens the gift code box.
 */
final class OpenInputFormAction implements Action {
    OpenInputFormAction() {
    }

    @Override
    public void run() {
        // The validator gets a one-element array, an empty string and the label; cancel just
        // closes the dialog.
        GameCanvas.fromInput.show(Strings.secondInputLabel(), new ValidateCodeAction(new String[1], "", new String[] {Strings.secondInputLabel()}), new CloseDialogAction(), 0);
        // This makes the box the active input.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
