package game2;

/**
 * The battle menu's action entry: opens the chat line.
 */
final class BattleScreenAction implements Command {
   private final BattleScreen screen;

   BattleScreenAction(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      MapScreen.viewConfig.open();
   }
}
