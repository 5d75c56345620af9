/*
 * Reads the owner's selected item from the parent menu. Unless the item's count field equals the
 * local player's id, it sends that value to the server and shows a connecting dialog.
 */
package game3;

final class ConfirmTargetAction implements CommandAction {
  ConfirmTargetAction(MainMenuAction outerObj) {
    this.parent = outerObj;
  }

  private MainMenuAction parent;

  @Override
  public final void run() {
        int index = this.parent.owner.selectedIndex;
        // An out-of-range selection, including -1 for nothing selected, does nothing.
        if (index < 0 || index >= this.parent.owner.items.size()) {
            return;
        }
        ItemData item = (ItemData)this.parent.owner.items.elementAt(index);
        if (item.count != TerrainMidlet.myInfo.id) {
            ServerMessages.getInstance().sendIntCode(item.count);
            GameCanvas.sendDialogWating(Strings.connecting() + "...");
        }
  }
}
