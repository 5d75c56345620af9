/*
 * Opens the shared input form in mode 1 with the quantity prompt, SendQuantityAction and
 * ClearCanvasOnlyAction, then makes that form the active input.
 */
package game;

final class OpenQuantityInputAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.fromInput.setMessage(Strings.quantityPrompt(), new SendQuantityAction(), new ClearCanvasOnlyAction(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
