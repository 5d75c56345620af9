/*
 * Wraps one packet's type byte with a stream in one direction. The type-only constructor gives a
 * writable byte stream, the type-and-data constructor a readable one over the given bytes, and the
 * no-argument constructor neither. The stream for the other direction stays null. So getOutput and
 * getDataOutput return null on a received packet, getInput and getDataInput return null on an
 * outgoing one, and toByteArray needs an outgoing packet.
 */
package game0;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the type of a packet together with a stream for writing its outgoing
 * data or reading its incoming data.
 */
public final class PacketBuffer {
    public byte type;
    private ByteArrayOutputStream outBuffer = null;

    private DataOutputStream dataOut = null;
    private ByteArrayInputStream inBuffer = null;
    private DataInputStream dataIn = null;

    public PacketBuffer() {
    }

    // called from outside to construct a packet
    public PacketBuffer(byte type) {
        this.type=type;
        
        this.outBuffer=new ByteArrayOutputStream();
        this.dataOut=new DataOutputStream(outBuffer);
    }

    // consructs a packet with data
    public PacketBuffer(byte type, byte[] data) {
        this.type=type;
        this.inBuffer=new ByteArrayInputStream(data);
        this.dataIn=new DataInputStream(inBuffer);
    }

    /**
     * Closes whichever streams exist; any IOException is ignored.
     */
    public final void close() {
        try {
            InputStream in = this.dataIn;
            if(in!=null)
                in.close();
            OutputStream out = this.dataOut;
            if(out!=null)
                out.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns everything written through getOutput so far.
     */
    public final byte[] toByteArray() {
        return this.outBuffer.toByteArray();
    }

    public final DataInputStream getInput() {
        return this.dataIn;
    }

    public final DataOutputStream getDataOutput() {
        return getOutput();
    }

    public final DataInputStream getDataInput() {
        return getInput();
    }

    public final DataOutputStream getOutput() {
        return this.dataOut;
    }
}
