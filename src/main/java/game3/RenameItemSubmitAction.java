/*
 * Sends the typed text with the selected player's id and shows a sent dialog.
 */
package game3;

final class RenameItemSubmitAction implements CommandAction {
  private RenameItemAction action;

  RenameItemSubmitAction(RenameItemAction renameItemAction) {
    this.action = renameItemAction;
  }

  @Override
  public final void run() {
    PlayerInfo playerInfo = (PlayerInfo) this.action.owner.items.elementAt(this.action.owner.selectedIndex);
    String text = GameCanvas.fromInput.inputField.getText();
    // An empty field sends nothing and shows no dialog.
    if (text.length() != 0) {
      ServerMessages.getInstance().sendIntText(playerInfo.playerId, text);
      GameCanvas.sendDialog(Strings.sentText());
    }
  }

}
