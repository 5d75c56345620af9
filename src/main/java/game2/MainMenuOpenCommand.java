package game2;

/**
 * Passes the static MainMenuScreen.caption to MainMenuScreen.openUrl when executed.
 */
final class MainMenuOpenCommand implements Command {
   private MainMenuScreen owner;

   MainMenuOpenCommand(MainMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      MainMenuScreen.openUrl(MainMenuScreen.caption);
   }
}
