package game;

final class KickPlayerAction implements Action {
   private final PlayerMenuTask owner;

   KickPlayerAction(PlayerMenuTask owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
