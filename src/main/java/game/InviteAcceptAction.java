/*
 * Sends an invite for the player highlighted on a PlayerListScreen, then shows the invite-sent
 * dialog.
 */
package game;

final class InviteAcceptAction implements Action {
   private PlayerListScreen screen;
   InviteAcceptAction(PlayerListScreen screen) {
      this.screen = screen;
   }
   @Override
   public final void execute() {
      // Does nothing when the list is null, or when selectedIndex is not below its size.
      if (this.screen.items != null && this.screen.items.size() > this.screen.selectedIndex) {
         PlayerInfo playerInfo = (PlayerInfo)this.screen.items.elementAt(this.screen.selectedIndex);
         if (playerInfo != null) {
            (new StringBuffer()).append("[fy] ID invite = ").append(playerInfo.id);
            // The invite goes out as command 78 with false and the player's id.
            MessageSender.getInstance().sendBoolIntCmd78(false, playerInfo.id);
            GameCanvas.sendDialog(Strings.inviteSent());
         }
      }
   }
}
