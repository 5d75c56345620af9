/*
 * Calls GameCanvas.clean; it serves as the cancel action of the quantity input.
 */
package game4;

final class InputCancelAction implements Action {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
