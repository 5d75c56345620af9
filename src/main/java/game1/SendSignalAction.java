/*
 * Sends the server a signal carrying the fixed byte 1 and the id given at construction.
 */
package game1;

final class SendSignalAction implements Action {

   private final int id;


   SendSignalAction(int id) {
      super();
      this.id = id;
   }

   @Override
   public final void perform() {
      ServerMessenger.getInstance().sendSignal((byte)1, this.id);
   }
}
