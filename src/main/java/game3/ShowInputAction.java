/*
 * Opens the input form with a name-submit action and a canvas-clean cancel action, then routes
 * input to it.
 */
package game3;

final class ShowInputAction implements CommandAction {
  @Override
  public final void run() {
    GameCanvas.fromInput.open(Strings.inputTitleText(), new SubmitNameAction(),
        new CleanCanvasAction(), 3);
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }

}
