/*
 * Wraps a byte message with a type tag, set up either for writing or for reading. The one-argument
 * constructor opens an in-memory output stream whose bytes toBytes returns. The two-argument
 * constructor reads from the given array. The no-argument constructor opens neither stream, so
 * both getters return null.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StreamBuffer {
  private ByteArrayOutputStream byteOut;
  private DataOutputStream dataOut;
  private ByteArrayInputStream byteIn;
  private DataInputStream dataIn;
  /**
   * Message type tag set by the constructors; it stays 0 with the no-argument constructor.
   */
  public byte type;

  public StreamBuffer() {
    this.byteOut = null;
    this.dataOut = null;

    this.byteIn = null;
    this.dataIn = null;
  }

  public StreamBuffer(byte m_type) {
    this.byteOut = null;
    this.dataOut = null;

    this.byteIn = null;
    this.dataIn = null;

    this.type = m_type;

    this.byteOut = new ByteArrayOutputStream();
    this.dataOut = new DataOutputStream(this.byteOut);
  }

  public StreamBuffer(byte m_type, byte[] buffer) {
    this.byteOut = null;
    this.dataOut = null;

    this.byteIn = null;
    this.dataIn = null;

    this.type = m_type;

    this.byteIn = new ByteArrayInputStream(buffer);
    this.dataIn = new DataInputStream(this.byteIn);
  }

  /**
   * Closes whichever data stream exists and ignores an IOException.
   */
  public final void close() {
    try {
      if (this.dataIn != null) {
        this.dataIn.close();
      }
      if (this.dataOut != null) {
        this.dataOut.close();
      }

    } catch (IOException e) {
    }
  }

  /**
   * Needs the writing constructor, since only it creates byteOut; returns every byte written so
   * far.
   */
  public final byte[] toBytes() {
    return this.byteOut.toByteArray();
  }

  public final DataInputStream getDataInput() {
    return this.dataIn;
  }

  public final DataOutputStream getDataOutput() {
    return this.dataOut;
  }
}
