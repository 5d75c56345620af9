/*
 * Closes the owning player list by passing that owner to the static PlayerListScreen.close.
 */
package game2;

final class ExitListCommand implements Command {
   private PlayerListScreen owner;

   ExitListCommand(PlayerListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      PlayerListScreen.close(this.owner);
   }
}
