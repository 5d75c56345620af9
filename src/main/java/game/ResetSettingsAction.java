/*
 * Stateless action whose execute does nothing but call GameCanvas.clean().
 */
package game;

final class ResetSettingsAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
