/*
 * Sends the linked screen's selected index plus one, so the first row goes out as 1, then confirms
 * with a dialog.
 */
package game3;

final class LevelUpAction implements CommandAction {
  private OpenAction openAction;

  LevelUpAction(OpenAction openAction) {
    this.openAction = openAction;
  }

  @Override
  public final void run() {
    ServerMessages.getInstance().sendByteE((byte) (openAction.screen.selectedIndex + 1));
    GameCanvas.sendDialog(Strings.requestSentText());
  }

}
