package game;

final class KickAction implements Action {
   private final LobbyScreen owner;

   KickAction(LobbyScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
