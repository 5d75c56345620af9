package game;

final class CommandAction implements Action {
   private final ItemListScreen5 owner;

   CommandAction(ItemListScreen5 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.closing = true; // slides out, then its parent (the main menu) shows
   }
}
