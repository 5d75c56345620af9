package game;

final class ShopUpdater implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
