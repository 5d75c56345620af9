/*
 * Action that only calls GameCanvas.clean; OpenInputAction passes it to its number input form.
 */
package game4;

final class ClearScreenAction implements Action {

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
