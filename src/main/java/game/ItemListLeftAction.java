package game;

final class ItemListLeftAction implements Action {
   private final ItemListScreen4 owner;

   ItemListLeftAction(ItemListScreen4 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      BaseScreen.goBack();
   }
}
