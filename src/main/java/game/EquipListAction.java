/*
 * Action holding a ShowMenuAction owner; executing it only clears the canvas state.
 */
package game;

final class EquipListAction implements Action {
   private final ShowMenuAction owner;

   EquipListAction(ShowMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
