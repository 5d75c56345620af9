/*
 * Wraps a byte array with Java data streams in one of two modes. The type-only constructor builds
 * a writer whose bytes come back from toByteArray, and the type-plus-data constructor builds a
 * reader over the given bytes. The type byte travels with the buffer, and close shuts whichever
 * stream exists.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteStreamBuffer {
   public byte type;
   private ByteArrayOutputStream byteOut = null;
   private DataOutputStream dataOut = null;
   private ByteArrayInputStream byteIn = null;
   private DataInputStream dataIn = null;

   /**
    * Leaves both streams null, so both getters return null until the fields are set some other
    * way.
    */
   public ByteStreamBuffer() {
   }

   public ByteStreamBuffer(byte type) {
      this.type = type;
      this.byteOut = new ByteArrayOutputStream();
      this.dataOut = new DataOutputStream(this.byteOut);
   }

   public ByteStreamBuffer(byte type, byte[] data) {
      this.type = type;
      this.byteIn = new ByteArrayInputStream(data);
      this.dataIn = new DataInputStream(this.byteIn);
   }

   public final void close() {
      try {
         if (this.dataIn != null) {
            this.dataIn.close();
         }

         if (this.dataOut != null) {
            this.dataOut.close();
         }
      } catch (IOException ignored) {
      }

   }

   /**
    * Only works on a buffer built in write mode, since byteOut is null in read mode. It still
    * returns the bytes after close, because closing a ByteArrayOutputStream keeps its contents.
    */
   public final byte[] toByteArray() {
      return this.byteOut.toByteArray();
   }

   public final DataInputStream getDataInput() {
      return this.dataIn;
   }

   public final DataOutputStream getDataOutput() {
      return this.dataOut;
   }
}
