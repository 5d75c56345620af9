package game0;

final class BuyManyAction2 implements Action {
   final ItemListScreen3 owner;

   BuyManyAction2(ItemListScreen3 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Opens the quantity dialog; the confirm action receives this action to reach the owner
      // list.
      GameCanvas.fromInput.openDialog("Mua nhiều", new BuyManyConfirmAction(this), new CancelAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
    BuyManyAction2(ItemListScreen3 owner, Command shop, Command buyMany, Command back) {
        this(owner);
    }
}
