/*
 * Action tied to a player list screen; executing it only calls GameCanvas.clean.
 */
package game;

final class ConfirmItemAction implements Action {
   private final PlayerListScreen owner;

   ConfirmItemAction(PlayerListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
