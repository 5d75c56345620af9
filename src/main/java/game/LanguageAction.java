package game;

final class LanguageAction implements Action {
   private final GameState owner;

   LanguageAction(GameState owner) {
      this.owner = owner;
   }

   @Override
   /** Switches the battle camera between free scrolling and following the turn. */
   public final void execute() {
      GameCanvas.clean();
      ActionQueueView.viewMode = ActionQueueView.viewMode == 0 ? 1 : 0;
   }
}
