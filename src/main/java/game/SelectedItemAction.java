/*
 * Sends command 18 for the selected list entry, passing its timestamp and its position in the
 * list.
 */
package game;

final class SelectedItemAction implements Action {
   private ItemListScreen3 menu;

   SelectedItemAction(ItemListScreen3 menu) {
      this.menu = menu;
   }

   @Override
   public final void execute() {
      ListItemData item = (ListItemData)this.menu.items.elementAt(this.menu.selectedIndex);
      // Both the timestamp and the index are cast to byte, so values above 127 wrap to negative.
      MessageSender.getInstance().sendByteTripleCmd18((byte)((int)item.timestamp), (byte)2, (byte)this.menu.selectedIndex);
   }
}
