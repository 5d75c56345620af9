package game;

/**
 * Shows the game's help text in a dialog.
 */
final class ShowHelpAction implements Action {
  public final void execute() {
    GameCanvas.sendDialog(Strings.helpText());
  }
}
