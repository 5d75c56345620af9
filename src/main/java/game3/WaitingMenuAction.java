/*
 * Calls sendRequest29 on the ServerMessages instance, then shows the waiting dialog.
 */
package game3;

final class WaitingMenuAction implements CommandAction {
   @Override
   public final void run() {
      ServerMessages.getInstance().sendRequest29();
      GameCanvas.sendDialogWating(Strings.waitingText());
   }
}
