/*
 * Holds the single client connection and writes framed messages to it. send() only queues a
 * StreamBuffer on the MessageQueueWorker; writeMessage, reached through the static writeTo, writes
 * one frame made of the type byte, a two-byte big-endian length and the payload. While encrypted
 * is set, written bytes pass through encrypt and read bytes through decrypt, XOR with the shared
 * key at separate positions. connect() starts a ConnectTask thread, and static accessors let other
 * package classes set the transport and output.
 */
package game3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import net.DuplexConnection;

public final class NetworkConnection implements Connection {
   public int seqNo;
    private static NetworkConnection instance = new NetworkConnection();
    public static boolean connected;
    public boolean closing;
    public DataInputStream input;
    private final MessageQueueWorker sendQueue = new MessageQueueWorker(this);
    public int bytesPerSec;
    private DuplexConnection transport;
    private DataOutputStream out = null;
    public Thread worker = null;
    public NetworkListener listener = null;
    public boolean ready = false;
    private int bytesSent = 0;
    private Thread readThread = null;
    /**
     * Must be non-null whenever encrypted is true, because encrypt and decrypt index it directly.
     */
    public byte[] key = null;
    /**
     * Read and write positions advance independently, so each direction must handle its bytes in
     * stream order to stay in step with the peer.
     */
    private byte writeKeyPos = 0;
    private byte readKeyPos = 0;
    boolean encrypted = false;

    // XORs an outgoing byte with the rolling key
    private byte encrypt(byte b) {
        byte[] keyBytes = this.key;
        byte pos = this.writeKeyPos;
        byte next = (byte) (pos + 1);
        this.writeKeyPos = next;
        byte result = (byte) ((b & 255) ^ (keyBytes[pos] & 255));
        // The key position wraps: with a 4-byte key, positions run 0, 1, 2, 3, 0. Because
        // positions are bytes, they stay valid only for keys of up to 128 bytes.
        if (next >= keyBytes.length) {
            this.writeKeyPos = (byte) (next % keyBytes.length);
        }
        return result;
    }

    static DuplexConnection getTransport(NetworkConnection networkConnection) {
        return networkConnection.transport;
    }

    public static NetworkConnection getInstance() {
        return instance;
    }

    static void setTransport(NetworkConnection networkConnection, DuplexConnection transport) {
        networkConnection.transport = transport;
    }

    static void writeTo(NetworkConnection networkConnection, StreamBuffer streamBuffer) {
        networkConnection.writeMessage(streamBuffer);
    }

    static void setOutput(NetworkConnection networkConnection, DataOutputStream out) {
        networkConnection.out = out;
    }

    static MessageQueueWorker getSendQueue(NetworkConnection networkConnection) {
        return networkConnection.sendQueue;
    }

    private void writeMessage(StreamBuffer streamBuffer) {
        // Locking the whole frame stops frames from different threads interleaving and keeps the
        // key position in frame order.
        synchronized (this) {
            new StringBuffer("Send mesage command=").append(streamBuffer.type);
            byte[] bytes = streamBuffer.toBytes();
            try {
                if (this.encrypted) {
                    this.out.writeByte(encrypt(streamBuffer.type));
                } else {
                    this.out.writeByte(streamBuffer.type);
                }
                if (bytes != null) {
                    int length = bytes.length;
                    if (this.encrypted) {
                        // The encrypted length goes high byte first, matching writeShort, so 300
                        // is sent as 1 then 44.
                        this.out.writeByte(encrypt((byte) (length >> 8)));
                        this.out.writeByte(encrypt((byte) length));
                    } else {
                        this.out.writeShort(length);
                    }
                    if (this.encrypted) {
                        for (int i = 0; i < bytes.length; i++) {
                            // The payload is XORed in place, in the array that toBytes returned.
                            bytes[i] = encrypt(bytes[i]);
                        }
                    }
                    this.out.write(bytes);
                    this.bytesSent += bytes.length + 5;
                } else {
                    if (this.encrypted) {
                        this.out.writeByte(encrypt((byte) 0));
                        this.out.writeByte(encrypt((byte) 0));
                    } else {
                        this.out.writeShort(0);
                    }
                    this.bytesSent += 5;
                }
                // Write errors are swallowed, so a failed frame is lost without any signal to the
                // caller.
                this.out.flush();
            } catch (Exception e) {
            }
        }
    }

    private void disconnect() {
        // The key and both positions are cleared before the streams, so the next session restarts
        // at position 0; connect() is what clears encrypted.
        this.key = null;
        this.readKeyPos = (byte) 0;
        this.writeKeyPos = (byte) 0;
        // One try covers every close, so an exception stops the remaining closes and nulling.
        try {
            this.ready = false;
            this.closing = false;
            if (this.transport != null) {
                this.transport.close();
                this.transport = null;
            }
            if (this.out != null) {
                this.out.close();
                this.out = null;
            }
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            this.worker = null;
            System.gc();
        } catch (Exception e) {
        }
    }

    static void closeConnection(NetworkConnection networkConnection) {
        networkConnection.disconnect();
    }

    // XORs an incoming byte with the rolling key
    static byte decrypt(NetworkConnection networkConnection, byte b) {
        // Same XOR scheme as encrypt but using readKeyPos; it is static so reading code outside
        // the instance can call it.
        byte[] keyBytes = networkConnection.key;
        byte pos = networkConnection.readKeyPos;
        byte next = (byte) (pos + 1);
        networkConnection.readKeyPos = next;
        byte result = (byte) ((b & 255) ^ (keyBytes[pos] & 255));
        if (next >= keyBytes.length) {
            networkConnection.readKeyPos = (byte) (next % keyBytes.length);
        }
        return result;
    }

    @Override
    public final void send(StreamBuffer streamBuffer) {
        // Only queues the buffer; nothing is written on this call.
        this.sendQueue.enqueue(streamBuffer);
    }

    public final void connect(String host, int port) {
        // Ignored while a session is ready or closing; otherwise encryption is turned off and the
        // transport cleared before the connect thread starts.
        if (this.ready || this.closing) {
            return;
        }
        this.encrypted = false;
        this.transport = null;
        Thread thread = new Thread(new ConnectTask(this, host, port));
        this.readThread = thread;
        thread.start();
    }

    public final void close() {
        disconnect();
    }
}
