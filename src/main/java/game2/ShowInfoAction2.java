/*
 * Shows the info text in the shared message dialog.
 */
package game2;

final class ShowInfoAction2 implements Command {
  @Override
  public final void execute() {
    GameCanvas.sendDialog(Strings.infoText());
  }
}
