package game3;

/**
 * Closes the quantity box, back to choosing a reel.
 */
final class SelectReelAction implements CommandAction {
    final SpinScreen owner;

    SelectReelAction(SpinScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.spinning = false;
    }
}
