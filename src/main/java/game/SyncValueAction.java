/*
 * Copies minBet into money on the spin command's owner.
 */
package game;

final class SyncValueAction implements Action {
   private SpinMenuCommand spinMenuCmd;

   SyncValueAction(SpinMenuCommand spinMenuCmd){
      this.spinMenuCmd = spinMenuCmd;
   }
   @Override
   public final void execute() {
      this.spinMenuCmd.owner.money = this.spinMenuCmd.owner.minBet;
   }
}
