package game;

final class ClearMessagesAction implements Action {
   private SpinModeMenuCommand owner;

   ClearMessagesAction(SpinModeMenuCommand owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.owner.items.removeAllElements();
   }
}
