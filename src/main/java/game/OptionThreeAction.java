/*
 * Menu action whose only effect is GameCanvas.clean().
 */
package game;

final class OptionThreeAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
