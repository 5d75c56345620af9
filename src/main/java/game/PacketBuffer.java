/*
 * Wraps one packet's type byte with either a writable stream for building outgoing data or a
 * readable stream over received bytes. The constructor used decides which side exists and leaves
 * the other null, so each instance is either written or read, never both.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PacketBuffer
{
    public byte type;
    private ByteArrayOutputStream bytesOut;
    private DataOutputStream dataOut;
    private ByteArrayInputStream bytesIn;
    private DataInputStream dataIn;
    
    /**
     * Creates neither stream and leaves type at zero.
     */
    public PacketBuffer() {
        this.bytesOut = null;
        this.dataOut = null;
        this.bytesIn = null;
        this.dataIn = null;
    }
    
    public PacketBuffer(final byte type) {
        this.bytesOut = null;
        this.dataOut = null;
        this.bytesIn = null;
        this.dataIn = null;
        this.type = type;
        this.bytesOut = new ByteArrayOutputStream();
        this.dataOut = new DataOutputStream(this.bytesOut);
    }
    
    public PacketBuffer(final byte type, final byte[] buf) {
        this.bytesOut = null;
        this.dataOut = null;
        this.bytesIn = null;
        this.dataIn = null;
        this.type = type;
        this.bytesIn = new ByteArrayInputStream(buf);
        this.dataIn = new DataInputStream(this.bytesIn);
    }
    
    /**
     * Closes whichever data streams exist; an IOException is swallowed, so callers never see a
     * close failure.
     */
    public final void close() {
        try {
            final InputStream in = this.dataIn;
            if (in != null) {
                in.close();
            }
            final OutputStream out = this.dataOut;
            if (out != null) {
                out.close();
            }
        }
        catch (IOException ex) {}
    }
    
    public final byte[] toByteArray() {
        // Valid only after the type-only constructor; on any other instance bytesOut is null.
        return this.bytesOut.toByteArray();
    }
    
    public final DataInputStream getDataInput() {
        return this.dataIn;
    }
    
    public final DataOutputStream getDataOutput() {
        return this.dataOut;
    }
}
