/*
 * Opens the menu on the screen given to the constructor, but only when EntityManager reports the
 * local slot.
 */
package game0;

final class CheckAndOpenAction implements Action {
    private GameScreen screen;

    CheckAndOpenAction(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (EntityManager.isLocalSlot()) {
            GameScreen.setMenuOpen(this.screen);
        }

    }
}
