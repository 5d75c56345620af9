/*
 * Shows a dialog with the notice text.
 */
package game;

final class ShowDialogAction3 implements Action {
  @Override
  public final void execute() {
    GameCanvas.sendDialog(Strings.noticeText());
  }
}
