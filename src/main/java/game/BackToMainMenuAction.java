package game;

/** The kicked player's OK: closes the notice, then shows the main menu (as game3's ReturnToMenuCommand). */
final class BackToMainMenuAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
      MainMenuScreen.instance.onShow();
   }
}
