/*
 * Unlocks spinning on the spin wheel screen and sets its spin count back to one.
 */
package game;

final class ResetFlagsAction implements Action {
   private SpinWheelScreen screen;

   ResetFlagsAction(SpinWheelScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      SpinWheelScreen target = this.screen;
      target.spinLocked = false;
      target.spinCount = 1;
   }
}
