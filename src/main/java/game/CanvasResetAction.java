/*
 * Clears the game canvas, then resets the equip list screen's selection to its first entry.
 */
package game;

final class CanvasResetAction implements Action {
   private EquipListScreen logic;

   CanvasResetAction(EquipListScreen logic) {
      this.logic = logic;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      this.logic.selected = 0;
   }
}
