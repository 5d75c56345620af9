/*
 * Sends the open action's target id to the server, then shows the dialog text.
 */
package game3;

final class ShowDialogAction implements CommandAction {
  ShowDialogAction(OpenAction outerObj) {
    this.parent = outerObj;
  }

  private OpenAction parent;

  @Override
  public final void run() {
      ServerMessages.getInstance().sendByteE(parent.target.id);
      GameCanvas.sendDialog(Strings.dialogText());
  }
}
