package game2;

/**
 * The item list's left key ("Trở về"): the list slides out to the menu it was opened over, as the
 * sisters' shop lists close.
 */
final class Listener implements Command {
   private final EquipShopScreen owner;

   Listener(EquipShopScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.closing = true;
   }
}
