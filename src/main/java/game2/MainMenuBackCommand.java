package game2;

/**
 * Re-enters the main menu through onEnter on the shared MainMenuScreen instance.
 */
final class MainMenuBackCommand implements Command {
   @Override
   public final void execute() {
      MainMenuScreen.instance.onEnter();
   }
}
