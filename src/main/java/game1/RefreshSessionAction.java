/*
 * Resets pendingBet on the spin menu's owner to that owner's minBet when run.
 */
package game1;

final class RefreshSessionAction implements Action {
      private SpinMenuAction owner;

      RefreshSessionAction(SpinMenuAction owner) {
         this.owner = owner;
      }

      public final void run() {
         this.owner.owner.pendingBet = this.owner.owner.minBet;
      }
   }
