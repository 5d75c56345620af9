package game;

final class ResetFlagsAction implements Action {
   private Battle screen;

   ResetFlagsAction(Battle screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      // Unlocks spinning and resets the count to a single spin.
      Battle target = this.screen;
      target.spinLocked = false;
      target.spinCount = 1;
   }
}
