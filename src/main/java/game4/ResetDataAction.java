/*
 * Sends the owner's five amounts and sets its balance to the player's money. It then clears
 * selections and amounts, marks all five slots available only when money is positive, and closes
 * the screen.
 */
package game4;

final class ResetDataAction implements Action {

   private GameContext owner;


   ResetDataAction(GameContext owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // The amounts are sent before the loop below zeroes them, so the request carries the values
      // as they were entered.
      MessageSender.getInstance().sendAmounts(GameContext.getAmounts(this.owner));
      GameContext.setBalance(this.owner, TerrainMidlet.myInfo.money);

      int i;
      for(i = 0; i < 5; ++i) {
         this.owner.selections[i] = 0;
      }

      // With zero money, the available flags are left as they were.
      if(TerrainMidlet.myInfo.money > 0L) {
         for(i = 0; i < 5; ++i) {
            this.owner.available[i] = 1;
         }
      }

      for(i = 0; i < 5; ++i) {
         GameContext.getAmounts(this.owner)[i] = 0;
         this.owner.selections[i] = 0;
      }

      GameCanvas.clean();
   }
}
