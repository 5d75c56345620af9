package game;

final class VoteAction implements Action {
   private final LobbyScreen owner;

   VoteAction(LobbyScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
