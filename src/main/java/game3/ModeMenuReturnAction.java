/*
 * Shows the menu held by its owner's owner, then calls GameCanvas.clean.
 */
package game3;

final class ModeMenuReturnAction implements CommandAction {

    private ConfirmNameAction owner;

    ModeMenuReturnAction(ConfirmNameAction screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        owner.owner.menu.show();
        GameCanvas.clean();
    }
}
