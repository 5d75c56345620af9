/*
 * Background loop that sends queued packets to its connection in insertion order. It polls every
 * 10 milliseconds and stops once the connection is no longer open. Packets wait unsent until the
 * connection is encrypted.
 */
package game;

import java.util.Vector;

final class QueueWorker implements Runnable {
   private final Vector tasks;
   private NetworkConnection connection;

   public QueueWorker(NetworkConnection connection) {
      this.connection = connection;
      this.tasks = new Vector();
   }

   public final void addTask(PacketBuffer task) {
      this.tasks.addElement(task);
   }

   @Override
   public final void run() {
      while(true) {
         try {
            NetworkConnection connection = this.connection;
            if(!connection.opened) {
               return;
            }

            if(connection.encrypted) {
               while(this.tasks.size() > 0) {
                  // The head is sent before it is removed, so a send that throws ends the thread
                  // with that packet still queued.
                  NetworkConnection.sendPacketStatic(this.connection, (PacketBuffer)this.tasks.elementAt(0));
                  this.tasks.removeElementAt(0);
               }
            }
         } catch (Exception e) {
            return;
         }

         try {
            Thread.sleep(10L);
         } catch (InterruptedException e) {
            // An interrupt only shortens the sleep.
            ;
         } catch (Exception e) {
            return;
         }
      }
   }
}
