/*
 * Sends the id of the selected mail-list item and shows a waiting dialog.
 */
package game4;

final class SendRequestAction implements Action {
   private MainMenuAction owner;

   SendRequestAction(MainMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      MailListScreen screen = this.owner.screen;
      screen = this.owner.screen;
      // An out-of-range index, such as -1 when nothing is selected, sends nothing. An item
      // carrying the local player's own id is also skipped without any message.
      if (screen.selectedIndex >= 0 && screen.selectedIndex < screen.items.size()) {
         ItemInfo item = (ItemInfo)screen.items.elementAt(screen.selectedIndex);
         if (item.id == TerrainMidlet.myInfo.id) {
            return;
         }

         MessageSender.getInstance().sendInt32(item.id);
         GameCanvas.sendDialogWating((new StringBuilder()).append(Strings.requestingText()).append("...").toString());
      }

   }
}
