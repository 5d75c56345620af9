package game;

final class CloseScreenAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.cScreen = null;
      MenuScreen2.instance.onShow();
   }
}
