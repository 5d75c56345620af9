/*
 * Sends the packet built by PacketSender.sendEmptyPair and does nothing else.
 */
package game0;

final class SaveGameAction implements Action {
   @Override
   public final void run() {
      PacketSender.getInstance().sendEmptyPair();
   }
}
