/*
 * Wraps one typed message in either a writer or a reader over an in-memory byte array. The
 * one-argument constructor builds the output side, whose bytes toByteArray returns, and the
 * two-argument one reads given bytes through input(); the side not built stays null.
 */
package game1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketStream {
   public byte type;
   private ByteArrayOutputStream byteOut = null;
   private DataOutputStream data = null;
   private ByteArrayInputStream byteIn = null;
   private DataInputStream dataIn = null;

   public PacketStream() {
   }

   public PacketStream(byte type) {
      this.type = type;
      this.byteOut = new ByteArrayOutputStream(); 
      this.data = new DataOutputStream(this.byteOut);
   }

   public PacketStream(byte type, byte[] bytes) {
      this.type = type;
      this.byteIn = new ByteArrayInputStream(bytes);
      this.dataIn = new DataInputStream(this.byteIn);
   }

   /**
    * Closes whichever streams exist and ignores IOException, so it can be called in either mode.
    */
   public final void close() {
      try {
         if(this.dataIn != null) {
            this.dataIn.close();
         }

         if(this.data != null) {
            this.data.close();
         }
      } catch (IOException e) {
      }
   }

   /**
    * Works only on a write-mode stream; otherwise byteOut is null and this throws
    * NullPointerException.
    */
   public final byte[] toByteArray() {
      return this.byteOut.toByteArray();
   }

   public final DataInputStream input() {
      return this.dataIn;
   }

   public final DataOutputStream output() {
      return this.data;
   }
}
