/*
 * Renames the PlayerInfo at the owner's selectedIndex: with non-empty text it sends the request
 * with the item id and shows a notice; empty text does nothing.
 */
package game;

final class SaveNameAction implements Action {
  private EditItemNameAction screen;

  SaveNameAction(EditItemNameAction action) {
    this.screen = action;
  }

  @Override
  public final void execute() {
    PlayerInfo item = (PlayerInfo)this.screen.owner.items.elementAt(this.screen.owner.selectedIndex);
    String text = game.GameCanvas.fromInput.buttonBounds.getText();
    if (text.length() != 0) {
      game.MessageSender.getInstance().sendRename(item.id, text);
      game.GameCanvas.sendDialog(game.Strings.requestSentText());
    }
  }
}
