/*
 * Shows a dialog with the info text when run.
 */
package game3;

final class ShowMessageAction implements CommandAction {
  @Override
  public final void run() {
    GameCanvas.sendDialog(Strings.infoText());
  }
}
