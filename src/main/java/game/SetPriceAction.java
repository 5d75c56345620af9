/*
 * Built with an EquipShopScreen; running it only calls GameCanvas.clean().
 */
package game;

final class SetPriceAction implements Action {
   private final EquipShopScreen owner;

   SetPriceAction(EquipShopScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
