/*
 * Empties the items vector of the screen reached through the owning MainMenuAction.
 */
package game3;

final class ClearItemsAction implements Action {
   private MainMenuAction owner;

   ClearItemsAction(MainMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.owner.items.removeAllElements();
   }
}
