package game4;

/**
 * Runs selectMap on the game data it holds.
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
