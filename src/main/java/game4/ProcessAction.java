package game4;

final class ProcessAction implements Action {
   private ItemListScreen target;

   ProcessAction(ItemListScreen target) {
      this.target = target;
   }

   @Override
   public final void perform() {
      // Closes the target item list screen.
      ItemListScreen.closeScreen(this.target);
   }
}
