package game2;

/**
 * The main menu's notice link, opened after confirming.
 */
final class MainMenuQueryCommand implements Command {
   private final MainMenuScreen owner;

   MainMenuQueryCommand(MainMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      MainMenuScreen.openUrl(NoticeScreen.linkUrl);
   }
}
