/*
 * Runs on its own thread and reads framed messages from the client's input until the client is
 * closed or a read fails. Each frame is a type byte, a length and a body; once the client is in
 * encrypted mode they are decrypted byte by byte with NetworkClient.decryptByte. Type -27 installs
 * the key that turns encrypted mode on, and every other message goes to the client's listener. If
 * the loop ends while the client still counts as open, the listener's onError runs and the
 * connection is closed.
 */
package game2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReader implements Runnable {
   private NetworkClient client;

   MessageReader(NetworkClient client) {
      this.client = client;
   }

   @Override
   public final void run() {
      while(true) {
         PacketBuffer message;
         try {
            // A close elsewhere that clears open ends the loop here without reaching the onError
            // call below.
            if(!this.client.open) {
               break;
            }

            byte flags = this.client.input.readByte();
            int len;
            if(this.client.encrypted) {
               flags = NetworkClient.decryptByte(this.client, flags);
            }

            byte[] data;
            // types 90 and 120 carry a 4-byte length, all others a 2-byte one
            if(flags != 90 && flags != 120) {
               if(this.client.encrypted) {
                  byte lenA = this.client.input.readByte();
                  byte lenB = this.client.input.readByte();
                  // The length is big-endian, like readUnsignedShort: decrypted bytes 0x01 and
                  // 0x2C give 300.
                  len = ((NetworkClient.decryptByte(this.client, lenA) & 255) << 8) + (NetworkClient.decryptByte(this.client, lenB) & 255);
               } else {
                  len = this.client.input.readUnsignedShort();
               }

               data = new byte[len];
               int totalBytes = 0;

               int bytesRead;
               // Stops once len bytes are in or read returns -1; if the stream ends early, the
               // rest of data stays zero.
               for(bytesRead = 0; totalBytes != -1 && bytesRead < len; ) {
                  totalBytes = this.client.input.read(data, bytesRead, len - bytesRead);
                  if(totalBytes > 0) {
                     bytesRead += totalBytes;
                  }
               }

               // Adds a fixed 5 on top of the body bytes for each message.
               this.client.bytesReceived = this.client.bytesReceived + bytesRead + 5;
               if(this.client.encrypted) {
                  for(int i = 0; i < len; ++i) {
                     data[i] = NetworkClient.decryptByte(this.client, data[i]);
                  }
               }
            } else {
               len = this.client.input.readInt();
               if(len < 0) {
                  // A negative length leaves through the catch below and ends the loop.
                  throw new IOException();
               }

               // grow the body with the bytes that actually arrive
               ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(len, 4096));
               byte[] buffer = new byte[Math.min(len, 4096)];
               int chunk = 0;

               int received;
               // For example, len 10000 is read in chunks of at most 4096, such as 4096, 4096 and
               // 1808; len 0 reads nothing and gives an empty body.
               for(received = 0; chunk != -1 && received < len; ) {
                  chunk = this.client.input.read(buffer, 0, Math.min(buffer.length, len - received));
                  if(chunk > 0) {
                     body.write(buffer, 0, chunk);
                     received += chunk;
                  }
               }

               data = body.toByteArray();

               this.client.bytesReceived = this.client.bytesReceived + received + 5;
            }

            message = new PacketBuffer(flags, data);
         } catch (Exception e) {
            break;
         }

         // Exceptions from a handler are swallowed so that one bad message does not stop the
         // reader.
         try {
            (new StringBuffer("Receive Message command=")).append(message.type);
            if(message.type == -27) {
               this.readEncryptedPayload(message);
            } else {
               this.client.listener.onMessage(message);
            }
         } catch (Exception e) {
         }
      }

      // open can still be true here only when the loop ended on a read failure.
      if(this.client.open) {
         if(this.client.listener != null) {
            this.client.listener.onError();
         }

         if(NetworkClient.getConnection(this.client) != null) {
            NetworkClient.closeQuietly(this.client);
         }
      }

   }

   /**
    * The payload is a signed count byte followed by that many raw key bytes.
    */
   private void readEncryptedPayload(PacketBuffer buf) {
      try {
         int count = buf.getInput().readByte();
         this.client.key = new byte[count];

         int i;
         for(i = 0; i < count; ++i) {
            this.client.key[i] = buf.getInput().readByte();
         }

         // each key byte is chained with the one before it
         for(i = 0; i < this.client.key.length - 1; ++i) {
            // For example, the raw key {3, 5, 6} becomes {3, 6, 0}, each byte the XOR of all raw
            // bytes up to and including it.
            this.client.key[i + 1] = (byte)(this.client.key[i + 1] ^ this.client.key[i]);
         }

         // Set only after the whole key is in place, so later frames are decrypted with the full
         // key; an IOException leaves the flag as it was.
         this.client.encrypted = true;
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
