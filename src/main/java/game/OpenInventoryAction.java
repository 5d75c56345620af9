/*
 * Opens the inventory through GameState, then calls GameCanvas.clean.
 */
package game;

final class OpenInventoryAction implements Action {
   @Override
   public final void execute() {
      GameState.openInventory();
      GameCanvas.clean();
   }
}
