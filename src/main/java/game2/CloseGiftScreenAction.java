package game2;

/**
 * Leaves the gift list for the main menu.
 */
final class CloseGiftScreenAction implements Command {
   @Override
   public final void execute() {
      MainMenuScreen.instance.onEnter();
   }
}
