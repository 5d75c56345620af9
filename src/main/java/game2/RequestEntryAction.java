/*
 * Sends the selected history entry's id, shows a please-wait dialog, and marks the item screen as
 * opened from the list.
 */
package game2;

final class RequestEntryAction implements Command {
  private ItemListScreen owner;

  RequestEntryAction(ItemListScreen owner) {
    this.owner = owner;
  }

  @Override
  public final void execute() {
    PacketSender.getInstance().sendShortMessage(((HistoryEntry)owner.items.elementAt(owner.selectedIndex)).id);
    GameCanvas.sendDialog(Strings.pleaseWaitText());
    ItemListScreen.openedFromList = true;
  }
}
