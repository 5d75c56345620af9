package game;

final class RefreshAction2 implements Action {
   private final Object owner;

   RefreshAction2(Object owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
