package game;

final class ToggleMapViewAction implements Action {
   private final GameState owner;

   ToggleMapViewAction(GameState owner) {
      this.owner = owner;
   }

   @Override
   /** Switches the battle camera between free scrolling and following the turn. */
   public final void execute() {
      GameCanvas.clean();
      ActionQueueView.viewMode = ActionQueueView.viewMode == 0 ? 1 : 0;
   }
}
