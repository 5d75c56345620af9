package game0;

/**
 * Action that clears clickLocked on the owning spin wheel screen and puts betLevel back to 1.
 */
final class ResetFlagsAction implements Action {
   private SpinWheelScreen owner;

   ResetFlagsAction(SpinWheelScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.clickLocked = false;
      this.owner.betLevel = 1;
   }
}
