package game;

/**
 * The room menu's player list (PlayerListMenuAction) > a player: asks for that player's profile
 * (34 [id]), as the sisters' room player pick; 34's answer shows it on the achievements screen.
 */
final class PlayerProfileAction implements Action {
   private final PlayerInfo player;

   PlayerProfileAction(PlayerInfo player) {
      this.player = player;
   }

   @Override
   public final void execute() {
      MessageSender.getInstance().sendIntCmd34(this.player.id);
      GameCanvas.sendDialog(Strings.waitMessage());
   }
}
