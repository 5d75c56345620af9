package game;

final class ShowInviteConfirmAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
