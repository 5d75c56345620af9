package game;

final class ResetScreenAction implements Action {
   private MenuScreen2 owner;

   ResetScreenAction(MenuScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.repaintNeeded = false;
      this.owner.requestAction(false);
   }
}
