/*
 * Command that puts the outer object's bet back to its base amount and its bet level back to one.
 */
package game2;

final class Buy1000Action implements Command {
   private ShopMenuAction owner;

   Buy1000Action(ShopMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.outer.currentBet = this.owner.outer.baseBet;
      this.owner.outer.betLevel = 1;
   }
}
