/*
 * Drops the input system and opens the main menu if the current screen returns to it, then runs
 * the wrapped action.
 */
package game;

final class ChainedAction implements Action {
   private final Action next;

   ChainedAction(Action next) {
      this.next = next;
   }

   @Override
   public final void execute() {
      GameCanvas.inputSystem = null;
      if (GameCanvas.cScreen.returnsToMenu) {
         MainMenuScreen.instance.openMenu();
      }

      this.next.execute();
   }
}
