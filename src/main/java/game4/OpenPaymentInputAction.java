/*
 * Opens the shared input form with the input prompt, passing PaymentAction and
 * PaymentInputCancelAction, then routes input to that form.
 */
package game4;

final class OpenPaymentInputAction implements Action {
   @Override
   public final void run() {
      GameCanvas.fromInput.show(Strings.inputPrompt(), new PaymentAction(), new PaymentInputCancelAction(), 0);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
