/*
 * Action holding a request type fixed at construction; execute passes it to
 * MessageSender.sendRequest with a leading byte of 1.
 */
package game;

final class SendRequestAction implements Action {

   private final int requestType;


   SendRequestAction(int requestType) {
      this.requestType = requestType;
   }

   @Override
   public final void execute() {
      MessageSender.getInstance().sendRequest((byte)1, this.requestType);
   }
}
