package game3;

/**
 * Sends the typed name for the selected player's id; empty input sends nothing.
 */
final class RenameItemSubmitAction implements Command2 {
  private RenameItemAction action;

  RenameItemSubmitAction(RenameItemAction renameItemAction) {
    this.action = renameItemAction;
  }

  @Override
  public final void execute() {
    // Reads the selection at execute time, so the row selected when submitting is used.
    PlayerInfo playerInfo = (PlayerInfo) this.action.screen.items.elementAt(this.action.screen.selectedIndex);
    String text = GameCanvas.fromInput.textField.getText();
    if (text.length() != 0) {
      ServerMessages.getInstance().sendIntText(playerInfo.playerId, text);
      GameCanvas.sendDialog(Strings.sentText());
    }
  }

}
