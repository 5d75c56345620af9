package game;

/**
 * The room's right command while its item menu is open: puts the menu's item in the highlighted
 * slot (sent with the ready, 68) and leaves that menu.
 */
final class LeaveAction implements Action {
   private final LobbyScreen owner;

   LeaveAction(LobbyScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.slotStates[LobbyScreen.getCursor(this.owner)] = LobbyScreen.petMenu.selected;
      LobbyScreen.setLocked(this.owner, false);
   }
}
