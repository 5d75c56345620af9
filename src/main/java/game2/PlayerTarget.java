/*
 * A command tied to one player: running it clears the canvas, requests that player's profile by
 * id, then shows a wait dialog.
 */
package game2;

/**
 * Opens the chosen player's profile.
 */
final class PlayerTarget implements Command {
   private final PlayerInfo player;

   PlayerTarget(PlayerInfo player) {
      this.player = player;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().requestProfile(this.player.id);
      GameCanvas.sendDialog(Strings.pleaseWaitText());
   }
}
