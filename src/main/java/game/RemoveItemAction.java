package game;

final class RemoveItemAction implements Action {
   private final SpinModeMenuCommand owner;

   RemoveItemAction(SpinModeMenuCommand owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
