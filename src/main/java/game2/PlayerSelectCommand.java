package game2;

/**
 * Asks the server to remove this player from the room.
 */
final class PlayerSelectCommand implements Command {
   private final PlayerInfo player;

   PlayerSelectCommand(PlayerInfo player) {
      this.player = player;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().sendIntMessage(this.player.id);
   }
}
