/*
 * Clears the busy flag on the screen owning the ChargeCheckAction, then calls GameCanvas.clean.
 */
package game4;

final class RollCancelAction implements Action {
   private ChargeCheckAction target;

   RollCancelAction(ChargeCheckAction target) {
      this.target = target;
   }

   @Override
   public final void perform() {
      this.target.owner.busy = false;
      GameCanvas.clean();
   }
}
