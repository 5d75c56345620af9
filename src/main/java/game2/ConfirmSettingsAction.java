package game2;

/**
 * Leaves the settings for the screen they were opened from.
 */
final class ConfirmSettingsAction implements Command {
   @Override
   public final void execute() {
      GameScreen back = GameCanvas.cScreen.previousScreen;
      if (back != null) {
         back.onEnter();
      } else {
         MainMenuScreen.instance.onEnter();
      }
   }
}
