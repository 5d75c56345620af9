package game;

/** The board list's "Chọn": joins the highlighted board of the room (8 [room, board, password]), as game1's and game3's lists do. */
final class ItemListCenterAction implements Action {
   private final BoardListScreen owner;

   ItemListCenterAction(BoardListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      if (BoardListScreen.selectedIndex < BoardListScreen.items.size()) {
         GameCanvas.sendDialogWating(Strings.waitingText());
         LobbyScreen.playerLevel = this.owner.level; // the room joined, which the waiting room's title and the bau cua table's bets name
         MessageSender.getInstance().sendByteByteStringCmd8(this.owner.level, (byte) ((ItemData) BoardListScreen.items.elementAt(BoardListScreen.selectedIndex)).number, "");
      }
   }
}
