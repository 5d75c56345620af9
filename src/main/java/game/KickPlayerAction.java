package game;

final class KickPlayerAction implements Action {
   private final PlayerMenuTask owner;

   KickPlayerAction(PlayerMenuTask owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      MessageSender.getInstance().sendByteCmdNeg17((byte) 1); // asks for a kick vote, as game0/game1 do
   }
}
