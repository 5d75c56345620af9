/*
 * Opens the shared input screen with a number prompt in input mode 1 and routes key input to it.
 */
package game1;

final class OpenNumberInputAction implements Action {
   OpenNumberInputAction() {
   }

   @Override
   public final void run() {
      GameCanvas.fromInput.showMessage(Strings.enterNumberText(), new SubmitNumberAction(), new CloseDialogAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
