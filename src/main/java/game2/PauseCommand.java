package game2;

final class PauseCommand implements Command {
   @Override
   public final void execute() {
      BattleScreen.showPauseScreen();
      GameCanvas.clean();
   }
}
