/*
 * Resets the game context, then closes the current dialog.
 */
package game4;

final class ResetAndClearAction implements Action {
    private GameContext owner;

    ResetAndClearAction(GameContext owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.reset();
        GameCanvas.clean();
    }
}
