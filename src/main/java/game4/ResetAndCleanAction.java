/*
 * Action that puts the event menu screen into scroll mode and then runs the canvas clean routine.
 */
package game4;

final class ResetAndCleanAction implements Action {
   private EventMenuScreen screen;

   ResetAndCleanAction(EventMenuScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      this.screen.enterScrollMode();
      GameCanvas.clean();
   }
}
