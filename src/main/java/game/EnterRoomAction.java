/*
 * Looks up the player at the screen's player position; a ready player who is not the room owner
 * only gets a refusal dialog, otherwise an empty command goes out and the board list reopens, or
 * the main menu when no board items exist.
 */
package game;

final class EnterRoomAction implements Action {
   private LobbyScreen room;

   EnterRoomAction(LobbyScreen room) {
      this.room = room;
   }

   public final void execute() {
      LobbyScreen screen = this.room;
      PlayerInfo player = (PlayerInfo)screen.players.elementAt(LobbyScreen.getPlayerPosition(screen));
      if (player.ready && player.id != LobbyScreen.getOwnerId(this.room)) {
         GameCanvas.sendDialog(Strings.cannotEnterText());
      } else {
         MessageSender.getInstance().sendEmptyCmd15();
         if (BoardListScreen.items == null) {
            MainMenuScreen.instance.onShow();
         } else {
            BoardListScreen.instance.enter();
         }
      }

   }
}
