package game2;

/**
 * Leaves the player's stats for the screen they were asked from (the main menu when none).
 */
final class CloseStatsAction implements Command {
   @Override
   public final void execute() {
      GameScreen back = StatsScreen.instance.previousScreen;
      (back == null ? MainMenuScreen.instance : back).onEnter();
   }
}
