package game;

final class ClearCanvasAction2 implements Action {
   @Override
   public final void execute() {
      // Inventory opens first, then the canvas is cleaned.
      GameState.openInventory();
      GameCanvas.clean();
   }
}
