package game;

final class ItemListCenterAction implements Action {
   private final ItemListScreen4 owner;

   ItemListCenterAction(ItemListScreen4 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      MessageSender.getInstance().sendItemListSubmit();
   }
}
