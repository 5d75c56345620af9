/*
 * Action that sends a type-1 request carrying its fixed code through the shared MessageSender.
 */
package game4;

final class NetSendAction implements Action {
   private final int code;

   NetSendAction(int code) {
      this.code = code;
   }

   @Override
   public final void execute() {
      MessageSender.getInstance().sendRequest((byte)1, this.code);
   }
}
