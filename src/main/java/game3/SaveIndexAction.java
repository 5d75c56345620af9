/*
 * Copies secondMoney into money on the owner's own owner when run.
 */
package game3;

final class SaveIndexAction implements Action {
   private SpinMenuAction owner;

   SaveIndexAction( SpinMenuAction owner ) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.owner.money = this.owner.owner.secondMoney;
   }
}
