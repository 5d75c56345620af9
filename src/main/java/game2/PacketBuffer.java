/*
 * Holds one network packet: a type byte plus either a write stream or a read stream over a byte
 * array, chosen by the constructor used. Callers write through getOutput and take the bytes with
 * toByteArray, or read the payload through getInput, then call close.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PacketBuffer {
    public byte type;
    private ByteArrayOutputStream byteOut = null;
    private DataOutputStream dataOut = null;
    private ByteArrayInputStream byteIn = null;
    private DataInputStream dataIn = null;

    /**
     * Builds a buffer with type 0 and no streams, so every getter returns null here.
     */
    public PacketBuffer() {
    }

    /**
     * Write mode: getInput returns null for this buffer.
     */
    public PacketBuffer(byte type) {
        this.type = type;
        byteOut = new ByteArrayOutputStream();
        dataOut = new DataOutputStream(byteOut);
    }

    /**
     * Read mode over the given payload: getOutput returns null and toByteArray cannot be used.
     */
    public PacketBuffer(byte type, byte[] data) {
        this.type = type;
        byteIn = new ByteArrayInputStream(data);
        dataIn = new DataInputStream(byteIn);
    }

    /**
     * Closes whichever stream exists; any IOException is dropped, so close never throws.
     */
    public final void close() {
        try {
            InputStream in = this.dataIn;
            if (in != null) {
                in.close();
            }
            OutputStream out = this.dataOut;
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Requires a buffer made with the write constructor, since byteOut is null otherwise.
     */
    public final byte[] toByteArray() {
        return byteOut.toByteArray();
    }

    public final DataInputStream getInput() {
        return dataIn;
    }

    public final DataOutputStream getOutput() {
        return dataOut;
    }
}
