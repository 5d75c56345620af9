/*
 * Opens the shared input form titled "Mua nhiều", with BuyManyInputAction to submit and
 * InputCancelAction to cancel, and makes it the active input system.
 */
package game3;

final class BuyManyPromptAction implements Action {
   final ItemScreen screen;

   BuyManyPromptAction(ItemScreen screen) {
      this.screen = screen;
   }

   @Override
   public void run() {
      GameCanvas.fromInput.open("Mua nhiều", new BuyManyInputAction(this), new InputCancelAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
