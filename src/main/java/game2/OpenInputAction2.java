/*
 * Opens the shared input form with the standard prompt. Submit goes to InputSubmitAction, and
 * cancel clears the canvas.
 */
package game2;

final class OpenInputAction2 implements Command {
   @Override
   public final void run() {
      GameCanvas.fromInput.show(Strings.getInputPrompt(), new InputSubmitAction(), new CleanCanvasAction(), 0);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
