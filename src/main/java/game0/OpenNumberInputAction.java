/*
 * Shows the shared number prompt in mode 1 and routes key input to it.
 */
package game0;

final class OpenNumberInputAction implements Action {
   @Override
   public final void run() {
      GameCanvas.fromInput.setMessage(Strings.getInputPrompt(), new SubmitNumberAction(), new ExitAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
