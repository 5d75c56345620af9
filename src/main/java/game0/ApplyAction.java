package game0;

/**
 * Sends the typed text; an empty field shows a notice and returns to the input.
 */
final class ApplyAction implements Action {
    public void run() {
        String text = GameCanvas.fromInput.inputField.getText().trim();
        if (text.equals("")) {
            GameCanvas.showMessage(Strings.emptyInputText(), new ShowInputAction());
            return;
        }
        GameCanvas.clean();
        PacketSender.getInstance().sendStringFinal(text);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
