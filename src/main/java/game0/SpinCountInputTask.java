package game0;

// Parses the entered spin count, sends it and marks the target as spinning
final class SpinCountInputTask implements Action {
    SpinDialog owner;

    SpinCountInputTask(SpinDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void run() {
        // The count box closes first on every path, so the notice that follows stays on screen.
        GameCanvas.clean();
        try {
            // A non-numeric entry throws NumberFormatException, which lands in the catch below.
            int count = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
            // Only counts from 1 to 100 inclusive are sent; anything else just shows a warning.
            if (count < 1 || count > 100) {
                GameCanvas.sendDialog("Vui l\u00f2ng nh\u1eadp t\u1eeb 1 \u0111\u1ebfn 100");
            } else {
                this.owner.panel.owner.spinCount = count;
                // Mode 0 sends a leading byte of 0, any other mode sends 1; both mark the target
                // as spinning.
                if (this.owner.mode == 0) {
                    PacketSender.getInstance().sendByteIntValue((byte)0, count);
                    this.owner.panel.owner.spinning = true;
                } else {
                    PacketSender.getInstance().sendByteIntValue((byte)1, count);
                    this.owner.panel.owner.spinning = true;
                }

                StringBuilder builder = new StringBuilder();
                builder.append("s\u1ed1 l\u1ea7n quay: ");
                builder.append(count);
                GameCanvas.sendDialog(builder.toString());
            }
        } catch (Exception e) {
            GameCanvas.sendDialog("Vui long nhap so hop le");
        }
    }
}
