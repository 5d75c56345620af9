package game;

final class ReturnToMenuAction2 implements Action {
   private final SubmitNameCommand owner;

   ReturnToMenuAction2(SubmitNameCommand owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
