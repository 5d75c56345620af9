/*
 * Connection callbacks; onFailed defaults to onClose, so a failure is handled as a close unless a
 * listener overrides it.
 */
package game2;

public interface NetworkListener {
   void onOpen();

   void onClose();

   void onError();

   void onMessage(PacketBuffer packet);

   default void onFailed() {
      onClose();
   }
}
