/*
 * Action that, when executed, sends the stored player's current playerId through the shared
 * MessageSender.
 */
package game;

final class PlayerActionTask implements Action {
   private final PlayerInfo owner;

   PlayerActionTask(PlayerInfo owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      MessageSender.getInstance().sendIntCmd11(this.owner.playerId);
   }
}
