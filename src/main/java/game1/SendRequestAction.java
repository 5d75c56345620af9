package game1;

final class SendRequestAction implements Action {
   private MainMenuAction action;

   SendRequestAction(MainMenuAction action) {
      this.action = action;
   }

   @Override
   public final void run() {
      ItemListScreen3 list = this.action.owner;
      ItemData item = list.selectedIndex >= 0 && list.selectedIndex < list.items.size() ? (ItemData)list.items.elementAt(list.selectedIndex) : null;
      ItemListScreen3 current = this.action.owner;
      int index = current.selectedIndex;
      // The selected item is read only when the selection is in range, so an out-of-range
      // selection does nothing. The price field is sent as the request target, and the local player's
      // own id is skipped.
      if(index >= 0 && index < current.items.size() && item.price != TerrainMidlet.myInfo.id) {
         ServerMessenger.getInstance().sendCount(item.price);
         GameCanvas.sendDialogWating((new StringBuilder()).append(Strings.sendingRequestText()).append("...").toString());
      }
   }
}
