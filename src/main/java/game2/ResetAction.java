/*
 * Command that clears the game canvas, then resets the items of its EquipScreen.
 */
package game2;

final class ResetAction implements Command {
   private EquipScreen screen;

   ResetAction(EquipScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      this.screen.resetItems();
   }
}
