/*
 * Switches the Director to the screen stored in Director.pendingScreen when run.
 */
package game0;

final class ApplyPendingScreenAction implements Action {
    private Director owner;

    ApplyPendingScreenAction(Director owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Director.setScreen(Director.pendingScreen);
    }
}
