/*
 * Sends the selected history entry's id, shows a wait dialog and pauses ItemListScreen.
 */
package game0;

final class SelectHistoryAction implements Action {
   private ItemListScreen screen;

   SelectHistoryAction(ItemListScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
	   // selectedIndex must be a valid index into items, or elementAt throws.
	   PacketSender.getInstance().sendShortValue(((HistoryEntry)this.screen.items.elementAt(this.screen.selectedIndex)).id);
      GameCanvas.sendDialog(Strings.getPleaseWaitText());
      ItemListScreen.paused = true;
   }
}
