/*
 * Renames the MessageItem selected on the owner's screen; with non-empty text it sends the
 * request, marks the item renamed, and shows a notice with dialogDelay 100. Empty text does
 * nothing.
 */
package game;

final class RenameSlotAction implements Action {
  private SelectItemAction owner;

  RenameSlotAction(SelectItemAction owner) {
    this.owner = owner;
  }

  @Override
  public final void execute() {
    MessageItem item = (MessageItem)this.owner.entry.screen.items.elementAt(this.owner.entry.screen.selected);
    String text = game.GameCanvas.fromInput.buttonBounds.getText();
    if (text.length() != 0) {
      game.MessageSender.getInstance().sendRename(item.id, text);
      item.renamed = true;
      game.GameCanvas.sendDialog(game.Strings.requestSentText());
      game.GameCanvas.dialogDelay = 100;
    }
  }
}
