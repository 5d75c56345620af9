package game3;

/**
 * Closes the quantity box, back to choosing a reel.
 */
final class SelectReelAction implements Command2 {
    final SpinScreen owner;

    SelectReelAction(SpinScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.spinning = false;
    }
}
