package game2;

final class SelectItemAction2 implements Command {
  private ItemListScreen owner;

  SelectItemAction2(ItemListScreen owner) {
    this.owner = owner;
  }

  @Override
  public final void execute() {
    // Sends the selected item's id; selectedIndex must be within items.
    PacketSender.getInstance().sendShortMessage(((HistoryEntry)owner.items.elementAt(owner.selectedIndex)).id);
    GameCanvas.sendDialog(Strings.pleaseWaitText());
    // Sets a static flag while the reply is awaited.
    ItemListScreen.openedFromList = true;
  }
}
