package game2;

/**
 * Leaves the player's stats for the main menu.
 */
final class CloseStatsAction implements Command {
   @Override
   public final void execute() {
      MainMenuScreen.instance.onEnter();
   }
}
