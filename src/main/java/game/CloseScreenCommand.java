package game;

/**
 * Closes the owning screen's menu and clears canvas state.
 */
final class CloseScreenCommand implements Action {
   private NameInputAction owner;

   @Override
   public final void execute() {
      this.owner.owner.screen.closeMenu();
      GameCanvas.clean();
   }

   CloseScreenCommand(NameInputAction nameInputAction) {
      this.owner = nameInputAction;
   }
}
