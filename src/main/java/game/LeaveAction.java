package game;

final class LeaveAction implements Action {
   private final LobbyScreen owner;

   LeaveAction(LobbyScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      MessageSender.getInstance().sendLeave();
   }
}
