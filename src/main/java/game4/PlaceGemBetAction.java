/*
 * Calls placeBet on the charge check action's owner with byte 1, the current roll item's kind and
 * RollScreen.betAmount.
 */
package game4;

final class PlaceGemBetAction implements Action {
   private ChargeCheckAction action;

   PlaceGemBetAction(ChargeCheckAction action) {
      this.action = action;
   }

   @Override
   public final void run() {
      this.action.owner.placeBet((byte)1, RollScreen.currentItem().kind, RollScreen.betAmount);
   }
}
