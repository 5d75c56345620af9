/*
 * Opens the shared input form to buy many, with a confirm action that keeps this command, and
 * routes canvas input to that form.
 */
package game2;

final class BuyManyAction implements Command {
   final ItemShopScreen owner;

   BuyManyAction(ItemShopScreen owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      GameCanvas.fromInput.show("Mua nhi\u1ec1u", new BuyManyConfirmAction(this), new ClearOnlyCommand(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
