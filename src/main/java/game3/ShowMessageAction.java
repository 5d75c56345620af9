package game3;

/**
 * Command that shows the info text in a dialog.
 */
final class ShowMessageAction implements Command2 {
  @Override
  public final void run() {
    GameCanvas.sendDialog(Strings.infoText());
  }
}
