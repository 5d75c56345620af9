package game0;

/**
 * Spins the lucky wheel once; on the spin shop screen the same command closes the quantity box.
 */
final class SpinAction implements Action {
    private SpinScreen owner;

    public SpinAction(SpinScreen a0) {
        this.owner = a0;
    }
    public void run() {
        if (this.owner != null) {
            this.owner.active = false;
        } else if (SpinWheelScreen.instance != null) {
            PacketSender.getInstance().sendByteIntValue((byte) 0, 1);
        }
    }
    public SpinAction() {
    }
}
