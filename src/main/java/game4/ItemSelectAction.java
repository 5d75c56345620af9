/*
 * Forwards to the event list's onItemSelected, which handles the currently selected row.
 */
package game4;

final class ItemSelectAction implements Action {
   
   private EventListScreen owner;
   
    ItemSelectAction(EventListScreen x) {
      this.owner = x;
   }
    
    @Override
    public final void execute() {
       this.owner.onItemSelected();
    }
}
