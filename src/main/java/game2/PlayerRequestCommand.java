/*
 * Sends the player's id through sendIntMessage unless the player is marked blocked, in which case
 * a blocked dialog is shown instead.
 */
package game2;

final class PlayerRequestCommand implements Command {
   private final PlayerInfo owner;

   PlayerRequestCommand(PlayerInfo owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      if (this.owner.blocked) {
         GameCanvas.sendDialog(Strings.blockedText());
      } else {
         PacketSender.getInstance().sendIntMessage(this.owner.id);
      }
   }
}
