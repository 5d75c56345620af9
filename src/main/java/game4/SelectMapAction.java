package game4;

/**
 * Forwards a command to the screen's onCommand.
 */
final class SelectMapAction implements Action {
   private GameData screen;

   SelectMapAction(GameData screen) {
	  this.screen = screen;
   }

   @Override
   public final void run() {
	  this.screen.selectMap();
   }
}
