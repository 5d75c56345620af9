package game0;

/**
 * Action that empties the items vector of the screen reached through the owning MainMenuAction;
 * the vector object itself stays in place.
 */
final class ClearListAction implements Action {
   private MainMenuAction owner;

   ClearListAction(MainMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.owner.items.removeAllElements();
   }
}
