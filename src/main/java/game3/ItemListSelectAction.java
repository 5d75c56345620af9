/*
 * Command callback that runs activateSelected on the held ItemListMenu.
 */
package game3;

final class ItemListSelectAction implements Action {
   private ItemListMenu menu;

   ItemListSelectAction(ItemListMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void run() {
      this.menu.activateSelected();
   }
}
