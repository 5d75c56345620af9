package game2;

/**
 * Leaves the quest list for the main menu.
 */
final class QuestListMenuAction implements Command {
   @Override
   public final void execute() {
      MainMenuScreen.instance.onEnter();
   }
}
