package game;

final class CloseAction implements Action {
   private final Object owner;

   CloseAction(Object owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
