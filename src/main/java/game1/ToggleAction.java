/*
 * With no dialog open, it marks the item list menu closed. With one open, it closes the dialog,
 * zeroes the selected quantity and restores the default left command.
 */
package game1;

final class ToggleAction implements Action {

   private ItemListMenu menu;


   ToggleAction(ItemListMenu menu) {
      super();
      this.menu = menu;
   }

   @Override
   public final void perform() {
      if(!this.menu.dialogOpen) {
         this.menu.closed = true;
      } else {
         this.menu.dialogOpen = false;
         this.menu.getSelectedItem().selectedQuantity = 0L;
         this.menu.leftCommand = this.menu.defaultCommand;
      }

   }
}
