package game3;

/**
 * Reads the entered spin count (1 to 100) and sends it to the server.
 */
final class SpinCountInputTask implements Action {
    SpinPanel panel;
    
    SpinCountInputTask(final SpinPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void run() {
        // The input box closes first, so the dialogs below stay on screen.
        GameCanvas.clean();
        try {
            // A non-numeric or empty entry throws and is reported by the catch below.
            final int count = Integer.parseInt(GameCanvas.fromInput.inputField.getValue());
            if (count < 1 || count > 100) {
                GameCanvas.sendDialog("Vui lòng nhập từ 1 đến 100");
            }
            else {
                this.panel.owner.owner.spinCount = count;
                // Mode 0 sends sub-type 0 and any other mode sends 1, each with the same count.
                if (this.panel.mode == 0) {
                    ServerMessages.getInstance().sendWheelSpin((byte)0, count);
                }
                else {
                    ServerMessages.getInstance().sendWheelSpin((byte)1, count);
                }
                // Auto-spin is switched on only after a valid count has been stored and sent.
                this.panel.owner.owner.spinRequested = true;
                GameCanvas.sendDialog("số lần quay: " + count);
            }
        }
        catch (Exception ex) {
            GameCanvas.sendDialog("Vui long nhap so hop le");
        }
    }
}
