/*
 * Action for the item shop screen: outside quantity mode it sets the screen's animating flag;
 * inside, it leaves quantity mode, zeroes the selected item's chosen amount and restores the
 * action command.
 */
package game4;

final class ShopCloseAction implements Action {
   private ItemShopScreen screen;

   ShopCloseAction(ItemShopScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      if(!this.screen.quantityMode) {
         this.screen.animating = true;
      } else {
         this.screen.quantityMode = false;
         this.screen.getSelectedItem().maxStat = 0L;
         this.screen.centerCommand = this.screen.actionCommand;
      }

   }
}
