/*
 * Shows the input form with the quantity prompt, with SendQuantityAction to send and
 * InputCancelAction to cancel. It then makes the form the active input system.
 */
package game4;

final class OpenQuantityInputAction implements Action {
   @Override
   public final void run() {
      GameCanvas.fromInput.showMessage(Strings.quantityText(), new SendQuantityAction(), new InputCancelAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
