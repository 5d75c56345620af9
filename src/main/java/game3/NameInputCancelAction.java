/*
 * A command action whose only effect is calling GameCanvas.clean.
 */
package game3;

final class NameInputCancelAction implements CommandAction {
   public final void run() {
      GameCanvas.clean();
   }
}
