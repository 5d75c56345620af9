/*
 * Action on an InventoryScreen: with no dialog showing it sets closing. Otherwise it hides the
 * dialog, zeroes the selected item's durability and restores confirmCommand.
 */
package game;

final class ToggleTimerAction implements Action {

   private InventoryScreen owner;


   ToggleTimerAction(InventoryScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      InventoryScreen screen;
      if(!(screen = this.owner).showingDialog) {
         screen.closing = true;
      } else {
         screen.showingDialog = false;
         screen.getSelectedItem().durability = 0L;
         screen = this.owner;
         screen.centerCommand = screen.confirmCommand;
      }
   }
}
