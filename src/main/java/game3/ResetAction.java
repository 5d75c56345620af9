package game3;

/**
 * Takes back every bet of the round after the player confirmed.
 */
final class ResetAction implements CommandAction {
    private final SpriteSheet owner;

    ResetAction(SpriteSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.reset();
        GameCanvas.clean();
    }
}
