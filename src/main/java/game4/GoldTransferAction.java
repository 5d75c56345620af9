/*
 * Moves gold from the player into the context's selected slot: one unit when the input is blank,
 * otherwise the typed short amount. A move happens only when the player has enough gold. It adds
 * to slotAmounts and slotTotals, subtracts from gold and marks slotChanged with 1. Once gold
 * reaches zero, the first five slotStates are reset to 0.
 */
package game4;

final class GoldTransferAction implements Action {
   private GameContext context;

   GoldTransferAction(GameContext context) {
      this.context = context;
   }

   @Override
   public final void execute() {
      try {
         if (GameCanvas.fromInput.itemList.getText() != null) {
            // empty input moves a single unit
            if (GameCanvas.fromInput.itemList.getText().equals("")) {
               short transferAmount = 1;
               if (TerrainMidlet.myInfo.gold > 0L) {
                  this.context.slotAmounts[this.context.selectedSlot] += transferAmount;
                  TerrainMidlet.myInfo.gold -= transferAmount;
                  this.context.slotTotals[this.context.selectedSlot] += transferAmount;
                  this.context.slotChanged[this.context.selectedSlot] = (byte) transferAmount;
               }

               if (TerrainMidlet.myInfo.gold == 0L) {
                  for(int slot = 0; slot < 5; ++slot) {
                     this.context.slotStates[slot] = 0;
                  }
               }
            } else {
               // Non-numeric text, or a value outside the short range, throws
               // NumberFormatException, which is caught below, so nothing moves.
               short transferAmount = Short.parseShort(GameCanvas.fromInput.itemList.getText());
               int maxGold = 1;
               // Negative amounts and amounts above the current gold are ignored. For example,
               // gold 50 with 60 typed leaves every value unchanged.
               if (transferAmount >= 0 && TerrainMidlet.myInfo.gold >= (long) transferAmount) {
                  this.context.slotAmounts[this.context.selectedSlot] += transferAmount;
                  TerrainMidlet.myInfo.gold -= (long) transferAmount;
                  this.context.slotTotals[this.context.selectedSlot] += (long) transferAmount;
                  this.context.slotChanged[this.context.selectedSlot] = (byte) maxGold;
               }

               if (TerrainMidlet.myInfo.gold == 0L) {
                  for(int slot = 0; slot < 5; ++slot) {
                     this.context.slotStates[slot] = 0;
                  }
               }
            }
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

   }
}
