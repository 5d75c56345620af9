package game2;

final class ExitListCommand implements Command {
   private ItemListScreen2 owner;

   ExitListCommand(ItemListScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      ItemListScreen2.close(this.owner);
   }
}
