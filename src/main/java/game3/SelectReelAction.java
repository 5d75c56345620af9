package game3;

/**
 * Selects the reel under the cursor.
 */
final class SelectReelAction implements Command2 {
    final SpinScreen owner;

    SelectReelAction(SpinScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.centerCommand = this.owner.defaultCommand;
    }
}
