package game;

/**
 * The item panel's right command: opens the item menu for the highlighted slot, and once it is
 * open, puts the menu's item in that slot (as LeaveAction).
 */
final class VoteAction implements Action {
   private final LobbyScreen owner;

   VoteAction(LobbyScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      if (LobbyScreen.isLocked(this.owner)) new LeaveAction(this.owner).execute();
      else LobbyScreen.setLocked(this.owner, true);
   }
}
