/*
 * Command callback that closes the ItemListScreen it was built with by passing it to
 * ItemListScreen.closeScreen.
 */
package game4;

final class CloseItemListAction implements Action {
   private ItemListScreen target;

   CloseItemListAction(ItemListScreen target) {
      this.target = target;
   }

   @Override
   public final void perform() {
      ItemListScreen.closeScreen(this.target);
   }
}
