/*
 * Adapts GameCanvas.clean to the Action interface, so it can be passed wherever an Action is
 * expected.
 */
package game1;

final class CanvasCleaner implements Action {
   @Override
   public final void perform() {
      GameCanvas.clean();
   }
}
