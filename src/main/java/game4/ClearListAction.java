/*
 * Empties the item vector of the screen held by the owning MainMenuAction, in place.
 */
package game4;

final class ClearListAction implements Action {
   
   private MainMenuAction owner;
   
    ClearListAction(MainMenuAction owner) {
      this.owner = owner;
   }
    
    @Override
    public final void execute() {
       this.owner.screen.items.removeAllElements();
   }
}
