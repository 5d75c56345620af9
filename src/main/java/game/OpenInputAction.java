/*
 * Opens the shared text input with ValidateInputAction, CleanCanvasAction and mode 3, and makes it
 * the active input.
 */
package game;

final class OpenInputAction implements Action {
  @Override
  public final void execute() {
    GameCanvas.fromInput.show(Strings.inputPromptTitle(), new ValidateInputAction(), new CleanCanvasAction(), 3);
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }
}
