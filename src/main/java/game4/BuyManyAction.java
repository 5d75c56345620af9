/*
 * Opens the shared input form for a buy-many amount, confirming through BuyManyConfirmAction, then
 * routes input to that form.
 */
package game4;

final class BuyManyAction implements Action {
   final ItemShopScreen screen;

   BuyManyAction(ItemShopScreen screen) {
      this.screen = screen;
   }

   @Override
   public void run() {
      GameCanvas.fromInput.show("Mua nhi\u1ec1u", new BuyManyConfirmAction(this), new NullValidator(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
