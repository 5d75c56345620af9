package game;

final class SubmitAction implements Action {
   private final BankerGame owner;

   SubmitAction(BankerGame owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
