/*
 * Drops the canvas input system and, if the current screen is active, opens the main menu.
 */
package game;

final class ClearInputCommand implements Action {
   @Override
   public final void execute() {
      GameCanvas.inputSystem = null;
      if (GameCanvas.cScreen.active) {
         MainMenuScreen.instance.openMenu();
      }
   }
}
