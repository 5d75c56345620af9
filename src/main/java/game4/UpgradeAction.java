/*
 * Requests the next level, owner.game.level + 1 sent as one byte, then shows the upgrade message.
 */
package game4;

final class UpgradeAction implements Action {
   private GameHolder owner;

   UpgradeAction(GameHolder owner) {
      this.owner = owner;
   }

   public final void run() {
      MessageSender.getInstance().sendByte116((byte)(this.owner.game.level + 1));
      GameCanvas.sendDialog(Strings.getUpgradeMessage());
   }
}
