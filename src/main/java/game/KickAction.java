package game;

final class KickAction implements Action {
   private final LobbyScreen owner;

   KickAction(LobbyScreen owner) {
      this.owner = owner;
   }

   /** The owner's start button in the waiting room (the label the room gives it): asks the server to start. */
   @Override
   public final void execute() {
      MessageSender.getInstance().sendEmptyCmd20();
      GameCanvas.sendDialogWating(Strings.waiting());
   }
}
