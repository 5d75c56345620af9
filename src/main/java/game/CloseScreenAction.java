/*
 * Clears the current screen and re-shows the main menu screen instance.
 */
package game;

final class CloseScreenAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.cScreen = null;
      MainMenuScreen.instance.onShow();
   }
}
