package game;

final class CommandAction implements Action {
   private final EquipShopScreen owner;

   CommandAction(EquipShopScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.closing = true; // slides out, then its parent (the main menu) shows
   }
}
