package game2;

/**
 * Back from the map list to the main menu.
 */
final class BackCommand implements Command {
   @Override
   public final void execute() {
      MainMenuScreen.instance.onEnter();
   }
}
