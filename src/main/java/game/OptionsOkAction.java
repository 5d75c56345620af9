package game;

/**
 * Closes the options screen; each option was stored as it changed.
 */
final class OptionsOkAction implements Action {
  public final void execute() {
    GameCanvas.clean();
    BaseScreen.goBack();
  }
}
