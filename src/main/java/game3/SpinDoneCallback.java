package game3;

/**
 * Closes the spin result and readies the wheel for the next turn.
 */
final class SpinDoneCallback implements CommandAction {
    final SpinWheelScreen owner;

    SpinDoneCallback(SpinWheelScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
