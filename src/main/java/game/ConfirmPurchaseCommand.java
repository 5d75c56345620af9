/*
 * Sends the byte stored in the entry under the cursor of a SelectionListScreen.
 */
package game;

final class ConfirmPurchaseCommand implements Action {
   private SelectionListScreen owner;

   @Override
   public final void execute() {
      SelectionListScreen sl = this.owner;
      byte item = ((MenuEntry) sl.menuItems.elementAt(sl.cursorPos)).depth;
      // An entry byte of -1 sends nothing. Otherwise a waiting dialog is shown, the board list
      // scroll and selection return to the top, and the lobby game mode comes from the entry's
      // category.
      if (item != -1) {
         MessageSender.getInstance().sendByteCmd7(item);
         GameCanvas.sendDialogWating(Strings.waitingText());
         BoardListScreen.scrollOffset = 0;
         BoardListScreen.scrollTarget = 0;
         BoardListScreen.selectedIndex = 0;
         LobbyScreen.gameMode = ((MenuEntry) sl.menuItems.elementAt(sl.cursorPos)).category;
      }
   }

   ConfirmPurchaseCommand(SelectionListScreen listScreen) {
      this.owner = listScreen;
   }
}
