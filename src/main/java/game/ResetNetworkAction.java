/*
 * Opens the inventory through GameState, then calls GameCanvas.clean.
 */
package game;

final class ResetNetworkAction implements Action {
    ResetNetworkAction() {}

    @Override
    public final void execute() {
        GameState.openInventory();
        GameCanvas.clean();
    }
}
