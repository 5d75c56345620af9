/*
 * Opens the shared input with the input prompt, ValidateNameAction and CanvasCleanAction, and
 * makes it the active input.
 */
package game4;

final class ShowNameInputAction implements Action {
   public final void run() {
      GameCanvas.fromInput.showInput(Strings.getInputPrompt(), new ValidateNameAction(), new CanvasCleanAction(), 3);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
