/*
 * Action that, when executed, calls the canvas's static clean routine.
 */
package game4;

final class CleanAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
