/*
 * Rejects names shorter than four characters with a warning; otherwise shows a loading dialog and
 * sends the typed text as an op-36 string packet.
 */
package game2;

final class SubmitNameAction implements Command {
    SubmitNameAction() {
    }

    @Override
    public final void execute() {
        if (GameCanvas.fromInput.textField.getText().length() < 4) {
            GameCanvas.sendDialog(Strings.minFourCharsText());
        } else {
            GameCanvas.sendDialogWating(Strings.loadingDataText());
            PacketSender.getInstance().sendStringOp36(GameCanvas.fromInput.textField.getText());
        }

    }
}
