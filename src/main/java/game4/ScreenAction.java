package game4;

/**
 * Forwards a command to the screen's onCommand.
 */
final class ScreenAction implements Action {
   private GameData screen;

   ScreenAction(GameData screen) {
	  this.screen = screen;
   }

   @Override
   public final void run() {
	  this.screen.selectMap();
   }
}
