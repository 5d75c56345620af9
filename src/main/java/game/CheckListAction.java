package game;

final class CheckListAction implements Action {
   private final ShowGiftMenuAction owner;

   CheckListAction(ShowGiftMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
