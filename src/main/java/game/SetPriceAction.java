package game;

final class SetPriceAction implements Action {
   private final ItemListScreen5 owner;

   SetPriceAction(ItemListScreen5 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
