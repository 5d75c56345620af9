package game2;

/**
 * The list's menu key: the entries the list offers.
 */
final class ItemListRefreshCommand implements Command {
   private final ItemListScreen2 owner;

   ItemListRefreshCommand(ItemListScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      new BattleMenuUpdater(this.owner).execute();
   }
}
