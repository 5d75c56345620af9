/*
 * Sends an acknowledgement through the shared MessageSender when run.
 */
package game4;

final class SaveGameAction implements Action {
   public final void run() {
      MessageSender.getInstance().sendAck();
   }
}
