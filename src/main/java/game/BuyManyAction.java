/*
 * Opens the shared fromInput dialog with a buy-many confirm action and a clear-screen cancel, then
 * routes input to it.
 */
package game;

final class BuyManyAction implements Action {
   final InventoryScreen screen;

   BuyManyAction(InventoryScreen screen) {
      this.screen = screen;
   }

   @Override
   public void execute() {
      GameCanvas.fromInput.show("Mua nhiều", new BuyManyConfirmAction(this), new ClearScreenAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
