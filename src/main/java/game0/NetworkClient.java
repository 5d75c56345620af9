/*
 * Network client over a DuplexConnection that frames each packet as a type byte, a two-byte length
 * and a body. connect starts a ConnectTask on a new thread, and send only queues packets on the
 * MessageQueueWorker. writePacket, reached through the static sendNow wrappers, does the actual
 * framing and writing. Once encrypted is set, outgoing and incoming bytes are XORed with
 * cipherKey, using separate rolling indexes that wrap at the key length. closeAll resets the key,
 * indexes, flags and streams.
 */
package game0;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import net.DuplexConnection;

public final class NetworkClient implements Connection {
    /**
     * Single shared client, returned by getInstance.
     */
    private static NetworkClient instance = new NetworkClient();
    public static boolean debug;
    private DuplexConnection connector;
    private DataOutputStream out;
    public DataInputStream input;
    public boolean connected;
    public Thread readThread;
    private Thread writeThread;
    public boolean connecting;
    /**
     * Grows by the body length plus 5 per packet, or by 5 when there is no body.
     */
    private int bytesSent;
    public int packetCount;
    public ConnectionListener listener;
    private final MessageQueueWorker dispatcher = new MessageQueueWorker(this);
    boolean encrypted;
    /**
     * XOR key; read and write each walk it with their own index and wrap at its length.
     */
    public byte[] cipherKey = null;
    private byte readKeyIndex;
    private byte writeKeyIndex;

    public static NetworkClient getInstance() {
        return instance;
    }

    /**
     * Static accessors expose private state and operations to other classes in this package.
     */
    static DuplexConnection getConnector(NetworkClient client) {
        return client.connector;
    }

    static void setConnector(NetworkClient client, DuplexConnection connector) {
        client.connector = connector;
    }

    static void sendNow(NetworkClient client, PacketBuffer pkt) {
        client.writePacket(pkt);
    }

    static void setOutput(NetworkClient client, DataOutputStream out) {
        client.out = out;
    }

    static MessageQueueWorker getDispatcher(NetworkClient client) {
        return client.dispatcher;
    }

    static void shutdown(NetworkClient client) {
        client.closeAll();
    }

    // XOR-decrypts an incoming byte with the rolling read key
    static byte decryptByte(NetworkClient client, byte b) {
        byte[] key = client.cipherKey;
        byte index = client.readKeyIndex;
        // The index is taken before the wrap check, so a 4-byte key yields 0,1,2,3,0 and so on.
        // cipherKey must be set, or this throws.
        byte next = (byte) (index + 1);
        client.readKeyIndex = next;
        // Masking and casting back keep only the low eight bits, so this equals a plain byte XOR.
        byte result = (byte) (b & 0xff ^ key[index] & 0xff);
        if (next >= key.length) {
            client.readKeyIndex = (byte) (next % key.length);
        }

        return result;
    }

    private void writePacket(PacketBuffer pkt) {
        // Holding the lock keeps each packet's type, length and body together and advances
        // writeKeyIndex in send order.
        synchronized(this) {
            (new StringBuffer("Send mesage command=")).append(pkt.type);
            byte[] raw = pkt.toByteArray();

            try {
                if (this.encrypted) {
                    // When encrypted, every framing byte goes through encryptByte in output order,
                    // so the order of calls decides which key byte each output byte uses.
                    this.out.writeByte(this.encryptByte(pkt.type));
                } else {
                    this.out.writeByte(pkt.type);
                }

                if (raw != null) {
                    int len = raw.length;
                    if (this.encrypted) {
                        // The length is split into high and low bytes for encryption, matching the
                        // big-endian order writeShort uses when plain.
                        this.out.writeByte(this.encryptByte((byte) (len >> 8)));
                        this.out.writeByte(this.encryptByte((byte) len));
                    } else {
                        this.out.writeShort(len);
                    }

                    if (this.encrypted) {
                        // Body bytes are encrypted in raw before the single write.
                        for(int i = 0; i < raw.length; ++i) {
                            raw[i] = this.encryptByte(raw[i]);
                        }
                    }

                    this.out.write(raw);
                    this.bytesSent += raw.length + 5;
                } else {
                    this.out.writeShort(0);
                    this.bytesSent += 5;
                }

                // Write errors are swallowed and the caller gets no signal.
                this.out.flush();
            } catch (Exception e) {
            }
        }
    }

    private void closeAll() {
        // Key and both indexes are cleared first. The client is then marked disconnected, and the
        // connector and streams are closed and nulled in turn. An exception from one close skips
        // the rest.
        this.cipherKey = null;
        this.readKeyIndex = 0;
        this.writeKeyIndex = 0;

        try {
            this.connected = false;
            this.connecting = false;
            if (this.connector != null) {
                this.connector.close();
                this.connector = null;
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

    // XOR-encrypts an outgoing byte with the rolling write key
    private byte encryptByte(byte b) {
        byte temp = b;
        // Uses the current key byte, advances writeKeyIndex and wraps it at the key length; with a
        // 3-byte key the indexes run 0,1,2,0.
        b = (byte) (this.cipherKey[this.writeKeyIndex]);
        ++this.writeKeyIndex;
        b = (byte) (temp ^ b);
        if (this.writeKeyIndex >= this.cipherKey.length) {
            this.writeKeyIndex %= this.cipherKey.length;
        }

        return b;
    }

    @Override
    public final void send(PacketBuffer pkt) {
        // Only queues the packet with the dispatcher; writing happens through sendNow.
        this.dispatcher.enqueue(pkt);
    }

    public final void connect(String host, int port) {
        // Ignored while connected or connecting; otherwise clears encryption and the connector and
        // runs ConnectTask on a new thread, so the caller does not block.
        if (!this.connected && !this.connecting) {
            this.encrypted = false;
            this.connector = null;
            this.writeThread = new Thread(new ConnectTask(this, host, port));
            this.writeThread.start();
        }

    }

    public final void disconnect() {
        this.closeAll();
    }
    /**
     * Further static wrappers: one wraps a raw stream in a DataOutputStream, two send immediately,
     * one shuts down.
     */
    static void setOutput(NetworkClient client, java.io.OutputStream out) {
        setOutput(client, new DataOutputStream(out));
    }

    static void sendPacketNow(NetworkClient client, PacketBuffer pkt) {
        sendNow(client, pkt);
    }

    static void doSend(NetworkClient client, PacketBuffer pkt) {
        sendNow(client, pkt);
    }

    static void closeQuietly(NetworkClient client) {
        shutdown(client);
    }
}
