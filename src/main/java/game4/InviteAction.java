/*
 * Opens the shared text prompt with the invite label and makes that prompt the active input
 * system.
 */
package game4;

/** Opens the invite prompt of the room. */
final class InviteAction implements Action {
    final GameScreen owner;

    InviteAction(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.showMessage(Strings.inviteLabel(), new InviteAcceptAction(ItemListScreen.instance), new ClearScreenAction(), 0);
        // Switching inputSystem after showMessage routes the following key input to the prompt.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
