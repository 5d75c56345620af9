/*
 * Command that reads a spin count from the canvas input field and, if it is within 1 to 100,
 * stores it, sends it with a mode byte and sets rolling. It then reports the result in a dialog
 * and clears the canvas.
 */
package game2;

final class SpinCountInputTask
    implements Command {

    @Override
    public final void execute() {
        
        try {
            int spinCount = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
            if(spinCount >= 1 && spinCount <= 100) {
                // A rollMode of 0 sends mode byte 0, and any other rollMode sends 1.
                boolean autoRoll = owner.rollMode == 0;
                owner.menu.outer.spinCount = spinCount;
                if(autoRoll) {
                    PacketSender.getInstance().sendByteIntOp110((byte) 0, spinCount);
                    owner.menu.outer.rolling = true;
                } else {
                    PacketSender.getInstance().sendByteIntOp110((byte) 1, spinCount);
                    owner.menu.outer.rolling = true;
                }
                GameCanvas.sendDialog((new StringBuilder("số lần quay: ")).append(spinCount).toString());
            } else {
                GameCanvas.sendDialog("Vui lòng nhập từ 1 đến 100");
            }
        } catch(Exception e) {
            GameCanvas.sendDialog("Vui long nhap so hop le");
        }
        // Runs after every path, once its dialog has been sent.
        GameCanvas.clean();
    }

    SpinCountInputTask(RollAction rollaction) {
        owner = rollaction;
    }

    RollAction owner;
}
