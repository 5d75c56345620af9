package game;

/**
 * Clears the owner's repaintNeeded flag, then calls requestAction(false) on it.
 */
final class ResetScreenAction implements Action {
   private MainMenuScreen owner;

   ResetScreenAction(MainMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.repaintNeeded = false;
      this.owner.requestAction(false);
   }
}
