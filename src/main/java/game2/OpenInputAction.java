/*
 * Opens the shared input dialog with a number prompt and makes it the active input handler.
 */
package game2;

final class OpenInputAction implements Command {
  @Override
  public final void execute() {
    GameCanvas.fromInput.showMessage(Strings.inputPromptText(), new InputNumberCommand(), 
      new ClearOnlyCommand(), 1);
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }
}
