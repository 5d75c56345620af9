package game0;

/**
 * Sends the typed code; an empty field shows a notice and returns to the input.
 */
final class DefaultInputHandler implements Action {
    public void run() {
        String text = GameCanvas.fromInput.inputField.getText().trim();
        if (text.equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new ShowInputAction());
            return;
        }
        GameCanvas.clean();
        PacketSender.getInstance().sendStringOnly(text);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
