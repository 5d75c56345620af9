package game;

final class BuyItemAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
