package game;

final class BuyManyConfirmAction implements Action {
   private final Object owner;

   BuyManyConfirmAction(Object owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
