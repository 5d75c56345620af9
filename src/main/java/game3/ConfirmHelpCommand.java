/*
 * Stores a typed shot speed from the shared input dialog. For tank types 6 and 8 it then reopens
 * the dialog, prefilled with chargeTicks, to ask for a second value.
 */
package game3;

final class ConfirmHelpCommand implements CommandAction {
    public static int dialogShown;

    @Override
    public void run() {
        int val;
        try {
            val = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
        } catch (Exception ex) {
            val = 30;
        }

        // Without player slots, nothing is stored and dialogShown is left unchanged.
        if (PlayerSlots.slots == null) {
            GameCanvas.sendDialogWating("Hãy vào phòng thi đấu để sử dụng tính năng này");
            return;
        }

        Tank.shotSpeed = val;

        byte type = PlayerSlots.slots[GameState.myIndex].tankType;
        if (type == 6 || type == 8) {
            GameCanvas.fromInput.show("Lực bắn 2", new ApplyDurationAction(), new CloseAction(), 1);
            GameCanvas.fromInput.inputField.setText(String.valueOf(Tank.chargeTicks));
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else {
            GameCanvas.clean();
        }

        dialogShown = 1;
    }
}
