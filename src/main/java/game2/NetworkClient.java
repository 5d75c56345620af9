/*
 * Singleton client that frames packets onto a duplex connection as one type byte, a two-byte
 * big-endian length and then the payload. connect starts a ConnectTask thread, which sets the
 * connection and output stream through the setters. send only queues a packet on the
 * EventQueueRunner built with this client; actual writing happens in writePacket, reached through
 * either sendMessage. Once encrypted is set, every outgoing byte is XORed with key at a rolling
 * position, and decryptByte does the same for incoming bytes. close clears the key and both
 * positions.
 */
package game2;

import net.DuplexConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class NetworkClient implements MessageSender {
   private static NetworkClient instance = new NetworkClient();
   public static boolean initialized;
   private DataOutputStream out;
   public DataInputStream input;
   public NetworkListener listener;
   private DuplexConnection connection;
   public boolean open;
   public boolean closing;
   public boolean connecting;
   /** Set when the player gave up a connect that was still running. */
   public static boolean aborted;
   private final EventQueueRunner reader = new EventQueueRunner(this);
   private Thread sendThread;
   public Thread readThread;
   private int bytesSent;
   public int bytesReceived;
   boolean encrypted;
   public byte[] key = null;
   /**
    * Reading and writing keep separate positions, so each direction steps through the key on its
    * own.
    */
   private byte inKeyPos;
   private byte outKeyPos;

   // XORs an outgoing byte with the rolling key
   private byte encryptByte(byte value) {
      byte result = (byte)(value & 255 ^ this.key[this.outKeyPos] & 255);
      ++this.outKeyPos;
      // The position wraps after the last key byte, so a 4-byte key is used at positions 0, 1, 2,
      // 3, 0 and onward.
      if (this.outKeyPos >= this.key.length) {
         this.outKeyPos = (byte)(this.outKeyPos % this.key.length);
      }

      return result;
   }

   static DuplexConnection getConnection(NetworkClient client) {
      return client.connection;
   }

   public static NetworkClient getInstance() {
      return instance;
   }

   static void setConnection(NetworkClient client, DuplexConnection connection) {
      client.connection = connection;
   }

   static void sendMessage(NetworkClient client, PacketBuffer packet) {
      client.writePacket(packet);
   }

   static void setOutputStream(NetworkClient client, DataOutputStream out) {
      client.out = out;
   }

   static EventQueueRunner getReader(NetworkClient client) {
      return client.reader;
   }

   private void writePacket(PacketBuffer packet) {
      // Locking on the client keeps one packet's type, length and payload together when several
      // threads send.
      synchronized(this) {
         (new StringBuffer("Send mesage command=")).append(packet.type);
         byte[] data = packet.toByteArray();

         try {
            if (this.encrypted) {
               this.out.writeByte(this.encryptByte(packet.type));
            } else {
               this.out.writeByte(packet.type);
            }

            if (data != null) {
               int length = data.length;
               if (this.encrypted) {
                  // The encrypted length goes high byte first, the same order writeShort uses;
                  // length 300 becomes 0x01, 0x2C before the XOR.
                  this.out.writeByte(this.encryptByte((byte)(length >> 8)));
                  this.out.writeByte(this.encryptByte((byte)length));
               } else {
                  this.out.writeShort(length);
               }

               if (this.encrypted) {
                  for(int i = 0; i < data.length; ++i) {
                     // The payload is XORed in place in the array that toByteArray returned, so
                     // the write that follows sends the encrypted bytes.
                     data[i] = this.encryptByte(data[i]);
                  }
               }

               this.out.write(data);
               this.bytesSent += data.length + 5;
            } else {
               // A packet without a payload still carries a zero length field.
               this.out.writeShort(0);
               this.bytesSent += 5;
            }

            this.out.flush();
         } catch (Exception e) {
         }

      }
   }

   private void close() {
      this.key = null;
      this.inKeyPos = (byte)(this.outKeyPos = 0);

      try {
         this.open = false;
         this.closing = false;
         if (this.connection != null) {
            this.connection.close();
            this.connection = null;
         }

         if (this.out != null) {
            this.out.close();
            this.out = null;
         }

         if (this.input != null) {
            this.input.close();
            this.input = null;
         }

         this.readThread = null;
         System.gc();
      } catch (Exception e) {
      }

   }

   static void closeQuietly(NetworkClient client) {
      client.close();
   }

   // XORs an incoming byte with the rolling key
   static byte decryptByte(NetworkClient client, byte value) {
      byte result = (byte)(value & 255 ^ client.key[client.inKeyPos] & 255);
      ++client.inKeyPos;
      if (client.inKeyPos >= client.key.length) {
         client.inKeyPos = (byte)(client.inKeyPos % client.key.length);
      }

      return result;
   }

   @Override
   public final void send(PacketBuffer packet) {
      this.reader.add(packet);
   }

   public final void connect(String host, int port) {
      // connect is ignored while a session is open or closing, and each new attempt starts
      // unencrypted with no connection.
      if (!this.open && !this.closing) {
         this.encrypted = false;
         this.connection = null;
         this.sendThread = new Thread(new ConnectTask(this, host, port));
         this.sendThread.start();
      }
   }

   public final void disconnect() {
      this.close();
   }

   // The connect task's calls on its client.
   final void setConnection(DuplexConnection connection) {
      this.connection = connection;
   }

   final DuplexConnection getConnection() {
      return this.connection;
   }

   final EventQueueRunner getReader() {
      return this.reader;
   }

   final void setOutputStream(DataOutputStream out) {
      this.out = out;
   }

   final void sendMessage(PacketBuffer packet) {
      this.writePacket(packet);
   }
}
