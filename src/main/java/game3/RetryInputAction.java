/*
 * Makes the shared input box active again, as after SubmitCodeCommand's empty-entry message.
 */
package game3;

final class RetryInputAction implements Action {
   @Override
   public final void run() {
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
