/*
 * Opens the main menu if the current screen returns to it, then drops the input system.
 */
package game;

final class CloseDialogAction implements Action {
   @Override
   public final void execute() {
      if (GameCanvas.cScreen.returnsToMenu) {
         MainMenuScreen.instance.openMenu();
      }

      GameCanvas.inputSystem = null;
   }
}
