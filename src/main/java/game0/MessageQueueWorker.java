/*
 * Sends queued packets through a NetworkClient on its own thread: enqueue appends to a Vector, and
 * run drains it front first, polling every 10 milliseconds. Packets wait while the client is not
 * encrypted, and the loop ends once it is not connected or an exception escapes.
 */
package game0;

import java.util.Vector;

final class MessageQueueWorker implements Runnable {
   private final Vector queue;
   private NetworkClient client;

   public MessageQueueWorker(NetworkClient client) {
      this.client = client;
      this.queue = new Vector();
   }

   public final void enqueue(PacketBuffer packet) {
      this.queue.addElement(packet);
   }

   @Override
   public final void run() {
      while(true) {
         try {
            if (!this.client.connected) {
               return;
            }

            if (this.client.encrypted) {
               while(this.queue.size() > 0) {
                  NetworkClient.doSend(this.client, (PacketBuffer)this.queue.elementAt(0));
                  this.queue.removeElementAt(0);
               }
            }

            try {
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
         } catch (Exception e) {
            return;
         }
      }
   }
}
