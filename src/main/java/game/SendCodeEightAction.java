/*
 * Sends command 56 with the value 8 when run.
 */
package game;

final class SendCodeEightAction implements Action {
   public final void execute() {
      MessageSender.getInstance().sendByteCmd56(8);
   }
}
