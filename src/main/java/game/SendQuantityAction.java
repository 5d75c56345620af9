/*
 * Stateless action whose execute only calls GameCanvas.clean().
 */
package game;

final class SendQuantityAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
