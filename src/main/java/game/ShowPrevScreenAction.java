package game;

/**
 * Closes the current screen and returns to the one it was opened from.
 */
final class ShowPrevScreenAction implements Action {
  public final void execute() {
    GameCanvas.clean();
    BaseScreen.goBack();
  }
}
