/*
 * Opens the shared text prompt titled "Mua nhiều", with BulkBuyConfirmAction on submit, then
 * routes input to that prompt.
 */
package game4;

final class BulkBuyAction implements Action {
   
   final ItemShopScreen owner;

    BulkBuyAction(ItemShopScreen a) {
      this.owner = a;
   }
    
    @Override
    public void execute() {
        GameCanvas.fromInput.show("Mua nhiều", new BulkBuyConfirmAction(this), new NullValidator(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
