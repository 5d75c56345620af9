/*
 * Background loop that buffers outgoing messages and writes them through
 * NetworkConnection.writeMessageDirect in FIFO order while the owner is active. The queue is
 * flushed only once the owner is encrypted, and the loop polls every 10 ms. Any exception ends the
 * loop.
 */
package game4;

import java.util.Vector;

final class MessageQueueRunner implements Runnable {
   private final Vector queue;
   private NetworkConnection owner;

   public MessageQueueRunner(NetworkConnection owner) {
      this.owner = owner;
      this.queue = new Vector();
   }

   public final void enqueue(ByteStreamBuffer message) {
      this.queue.addElement(message);
   }

   @Override
   public final void run() {
      try {
         while(this.owner.active) {
            if (this.owner.encrypted) {
               while(this.queue.size() > 0) {
                  // Each message is written before it is removed, so the head of the queue stays
                  // in place until it has been sent.
                  NetworkConnection.writeMessageDirect(this.owner, (ByteStreamBuffer)this.queue.elementAt(0));
                  this.queue.removeElementAt(0);
               }
            }

            try {
               Thread.sleep(10L);
            } catch (InterruptedException ignored) {
            }
         }
      } catch (Exception e) {
      }

   }
}
