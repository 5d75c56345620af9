/*
 * Action that opens the shared input dialog in mode 1 for buying several items at once.
 * BuyManyConfirmAction runs on confirm and CancelAction on cancel, and the dialog is then made the
 * active input system.
 */
package game0;

final class BuyManyAction2 implements Action {
   final ItemShopScreen owner;

   BuyManyAction2(ItemShopScreen owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      GameCanvas.fromInput.openDialog("Mua nhiều", new BuyManyConfirmAction(this), new CancelAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
    /**
     * Only the owner is kept; the three command arguments are not stored.
     */
    BuyManyAction2(ItemShopScreen owner, Command shop, Command buyMany, Command back) {
        this(owner);
    }
}
