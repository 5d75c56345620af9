/*
 * Holds one shared socket connection. send only queues packets on a QueueWorker, and sendPacket
 * writes each one as a type byte, a two-byte big-endian length and the payload. Once encrypted is
 * set, sendPacket and decodeByte XOR each byte with a rolling key, keeping separate read and write
 * positions. connect starts a ConnectTask on its own thread. The static accessors let other
 * classes in the package read and set the private socket, stream and queue, and send or close.
 */
package game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import net.DuplexConnection;

public final class NetworkConnection implements Connection {
    private static NetworkConnection instance = new NetworkConnection();
    public static boolean connected;
    private DuplexConnection socket;
    private DataOutputStream output;
    public DataInputStream input;
    public PacketListener listener;
    public boolean closing;
    public boolean opened;
    /**
     * send only adds packets here. Bytes reach the stream in sendPacket, which sendPacketStatic
     * exposes to the package.
     */
    private final QueueWorker queue;
    private Thread readerThread;
    public Thread writerThread;
    private int bytesSent;
    public int bytesReceived;
    boolean encrypted;
    /**
     * Stays null until set, and both byte coders index into it, so encrypted must not be true
     * before a key is present.
     */
    public byte[] key;
    /**
     * Read and write each walk the key on their own, so incoming and outgoing byte counts never
     * shift each other.
     */
    private byte readKeyIndex;
    private byte writeKeyIndex;

    // XORs an outgoing byte with the next byte of the rolling key
    private byte encodeByte(final byte b) {
        final byte[] key = this.key;
        final byte writeKeyIndex = this.writeKeyIndex;
        // Uses the current index and then advances it, wrapping at the key length. With a 4-byte
        // key, index 3 is used, becomes 4 and wraps to 0. Because the index is a byte, this cycle
        // holds for keys of up to 127 bytes.
        this.writeKeyIndex = (byte)(writeKeyIndex + 1);
        final byte b2 = (byte)((b & 0xFF) ^ (key[writeKeyIndex] & 0xFF));
        if (this.writeKeyIndex >= this.key.length) {
            this.writeKeyIndex = (byte)(this.writeKeyIndex % this.key.length);
        }
        return b2;
    }

    static DuplexConnection getSocket(final NetworkConnection networkConnection) {
        return networkConnection.socket;
    }

    public static NetworkConnection getInstance() {
        return NetworkConnection.instance;
    }

    static void setSocket(final NetworkConnection networkConnection, final DuplexConnection socket) {
        networkConnection.socket = socket;
    }

    static void sendPacketStatic(final NetworkConnection networkConnection, final PacketBuffer packetBuffer) {
        networkConnection.sendPacket(packetBuffer);
    }

    static void setOutput(final NetworkConnection networkConnection, final DataOutputStream output) {
        networkConnection.output = output;
    }

    static QueueWorker getQueue(final NetworkConnection networkConnection) {
        return networkConnection.queue;
    }

    private void sendPacket(final PacketBuffer packetBuffer) {
        // Locking keeps one packet's bytes contiguous on the stream and keeps the write key index
        // in step when several threads send.
        synchronized (this) {
            new StringBuffer("Send mesage command=").append(packetBuffer.type);
            final byte[] byteArray = packetBuffer.toByteArray();
            try {
                if (this.encrypted) {
                    // The type byte goes through the encoder first, so each packet consumes key
                    // bytes in order: type, length high, length low, payload. The reader must
                    // decode in that same order.
                    this.output.writeByte(this.encodeByte(packetBuffer.type));
                }
                else {
                    this.output.writeByte(packetBuffer.type);
                }
                if (byteArray != null) {
                    final int length = byteArray.length;
                    if (this.encrypted) {
                        // Writes the same big-endian layout as writeShort, one encoded byte at a
                        // time. A length of 300 becomes 0x01 then 0x2C before encoding.
                        this.output.writeByte(this.encodeByte((byte)(length >> 8)));
                        this.output.writeByte(this.encodeByte((byte)length));
                    }
                    else {
                        this.output.writeShort(length);
                    }
                    if (this.encrypted) {
                        // Encodes the payload array in place before it is written.
                        for (int i = 0; i < byteArray.length; ++i) {
                            byteArray[i] = this.encodeByte(byteArray[i]);
                        }
                    }
                    this.output.write(byteArray);
                    // Adds five to the payload size for each packet sent.
                    this.bytesSent += byteArray.length + 5;
                }
                else {
                    this.output.writeShort(0);
                    this.bytesSent += 5;
                }
                this.output.flush();
            }
            catch (Exception ex2) {}
        }
    }

    private void closeConnection() {
        this.key = null;
        // Both key positions restart at 0, so a later session encodes from the first key byte.
        this.writeKeyIndex = (this.readKeyIndex = 0);
        try {
            // Clearing opened and closing lets connect run again afterwards.
            this.closing = false;
            this.opened = false;
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            this.writerThread = null;
            System.gc();
        }
        catch (Exception ex) {}
    }

    static void closeQuietly(final NetworkConnection networkConnection) {
        networkConnection.closeConnection();
    }

    // XORs an incoming byte with the next byte of the rolling key
    static byte decodeByte(final NetworkConnection networkConnection, final byte b) {
        final byte[] key = networkConnection.key;
        final byte readKeyIndex = networkConnection.readKeyIndex;
        networkConnection.readKeyIndex = (byte)(networkConnection.readKeyIndex + 1);
        final byte b2 = (byte)((b & 0xFF) ^ (key[readKeyIndex] & 0xFF));
        if (networkConnection.readKeyIndex >= networkConnection.key.length) {
            networkConnection.readKeyIndex = (byte)(networkConnection.readKeyIndex % networkConnection.key.length);
        }
        return b2;
    }

    public NetworkConnection() {
        this.key = null;
        this.queue = new QueueWorker(this);
    }

    @Override
    public final void send(final PacketBuffer packetBuffer) {
        this.queue.addTask(packetBuffer);
    }

    @Override
    public final void connect(final String s, final int n) {
        // Ignored while a connection is already open or closing. Each new attempt starts
        // unencrypted, and the connect task runs on the thread stored as readerThread.
        if (!this.opened && !this.closing) {
            this.encrypted = false;
            this.socket = null;
            ConnectTask connectTask = new ConnectTask(this, s, n);
            (this.readerThread = new Thread(connectTask)).start();
        }
    }

    /**
     * Same teardown as closeConnection: key, indexes, flags, socket and both streams are reset.
     */
    public final void disconnect() {
        this.closeConnection();
    }
}
