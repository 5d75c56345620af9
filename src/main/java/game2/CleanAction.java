/*
 * Command that only runs GameCanvas.clean.
 */
package game2;

final class CleanAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
