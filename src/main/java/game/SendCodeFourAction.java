/*
 * Sends command 56 with the value 4 when run.
 */
package game;

final class SendCodeFourAction implements Action {
   public final void execute() {
      MessageSender.getInstance().sendByteCmd56(4);
   }
}
