/*
 * A stateless action whose execute calls GameCanvas.clean and nothing else.
 */
package game;

final class InvokeEAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
