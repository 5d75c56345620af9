package game;

final class ConfirmItemAction implements Action {
   private final ItemListScreen2 owner;

   ConfirmItemAction(ItemListScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
