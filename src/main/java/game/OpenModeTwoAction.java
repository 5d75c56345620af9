/*
 * Sends command 56 with the byte 2 through MessageSender.
 */
package game;

final class OpenModeTwoAction implements Action {
   @Override
   public final void execute() {
      MessageSender.getInstance().sendByteCmd56(2);
   }
}
