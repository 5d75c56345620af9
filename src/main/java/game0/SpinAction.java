package game0;

/**
 * Spins the lucky wheel once; on the spin shop screen the same command closes the quantity box, and
 * with the box closed it is the shop's way back (it slides out to the menu), as the item list's
 * SelectAction.
 */
final class SpinAction implements Action {
    private SpinScreen owner;

    public SpinAction(SpinScreen owner) {
        this.owner = owner;
    }
    public void run() {
        if (this.owner != null && this.owner.active) {
            this.owner.active = false;
        } else if (this.owner != null) {
            this.owner.finished = true;
        } else if (SpinWheelScreen.instance != null) {
            PacketSender.getInstance().sendByteIntValue((byte) 0, 1);
        }
    }
    public SpinAction() {
    }
}
