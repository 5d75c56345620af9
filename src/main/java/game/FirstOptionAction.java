package game;

final class FirstOptionAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
