/*
 * Opens the shared input dialog for a multi-buy quantity, with confirm and cancel actions, then
 * makes it the active input.
 */
package game3;

final class BuyManyAction implements CommandAction {
   final ItemScreen owner;

   BuyManyAction(ItemScreen owner) {
      this.owner = owner;
   }

   public void run() {
      GameCanvas.fromInput.open("Mua nhiều", new BuyManyConfirmAction(this), new InputCancelAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
