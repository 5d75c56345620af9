/*
 * Clears the game canvas, then clears the owning list screen's selection, in that order.
 */
package game4;

final class CanvasResetAction implements Action {
   private ItemListScreen4 owner;

   CanvasResetAction(ItemListScreen4 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      owner.clearSelection();
   }
}
