package game1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import net.Connector;
import net.DuplexConnection;

/**
 * The socket to the game server. A packet is a command byte, a two-byte length and the payload.
 * The client opens with an empty -27; the server answers -27 with a key; from then on every byte both ways is XORed
 * with the key, whose position runs on and wraps (ReadLoop reads, MessageQueueRunner sends the
 * queued packets once the key is in).
 */
public final class ServerConnection implements Connection {
    private static final ServerConnection instance = new ServerConnection();

    public boolean connected;
    public boolean connecting;
    public boolean encrypted;
    public DataInputStream input;
    private DataOutputStream output;
    private DuplexConnection socket;
    public byte[] key;
    private int inPos;
    private int outPos;
    public ConnectionListener protocol;
    public int receivedCount;
    public int sentCount;
    private MessageQueueRunner queue;

    public static ServerConnection getInstance() {
        return instance;
    }

    /** Opens the socket on its own thread; the listener hears onConnect, or run() on failure. */
    public void connect(final String host, final int port) {
        if (this.connected || this.connecting) {
            return;
        }
        this.connecting = true;
        // The queue exists at once, so what the login sends right after connect waits in it.
        this.queue = new MessageQueueRunner(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                open(host, port);
            }
        }).start();
    }

    void open(String host, int port) {
        try {
            this.socket = (DuplexConnection) Connector.open("socket://" + host + ":" + port);
            this.input = this.socket.openDataInputStream();
            this.output = this.socket.openDataOutputStream();
            this.encrypted = false;
            this.key = null;
            this.inPos = 0;
            this.outPos = 0;
            this.connected = true;
            this.connecting = false;
            new Thread(this.queue).start();
            new Thread(new ReadLoop(this)).start();
            // An empty -27 asks the server for the key; queued packets wait until it is in.
            sendPacketStatic(this, new PacketStream((byte) -27));
            if (this.protocol != null) {
                this.protocol.onConnect();
            }
        } catch (Exception e) {
            this.connecting = false;
            closeConnection(this);
            if (this.protocol != null) {
                this.protocol.run();
            }
        }
    }

    /** Queues a packet; it goes out once the key handshake is done. */
    @Override
    public void send(PacketStream packet) {
        if (this.queue != null) {
            this.queue.enqueue(packet);
        }
    }

    public void close() {
        closeConnection(this);
    }

    private byte encrypt(byte b) {
        byte out = (byte) (b ^ this.key[this.outPos]);
        this.outPos = (this.outPos + 1) % this.key.length;
        return out;
    }

    static byte decryptByte(ServerConnection c, byte b) {
        byte out = (byte) (b ^ c.key[c.inPos]);
        c.inPos = (c.inPos + 1) % c.key.length;
        return out;
    }

    static DuplexConnection getConnection(ServerConnection c) {
        return c.socket;
    }

    static synchronized void sendPacketStatic(ServerConnection c, PacketStream packet) throws java.io.IOException {
        byte[] body = packet.toByteArray();
        int size = body == null ? 0 : body.length;
        if (c.encrypted) {
            c.output.writeByte(c.encrypt(packet.type));
            c.output.writeByte(c.encrypt((byte) (size >> 8)));
            c.output.writeByte(c.encrypt((byte) size));
            for (int i = 0; i < size; i++) {
                body[i] = c.encrypt(body[i]);
            }
        } else {
            c.output.writeByte(packet.type);
            c.output.writeShort(size);
        }
        if (size > 0) {
            c.output.write(body);
        }
        c.output.flush();
        c.sentCount += size + 3;
    }

    static void closeConnection(ServerConnection c) {
        c.connected = false;
        c.encrypted = false;
        c.key = null;
        try {
            if (c.socket != null) {
                c.socket.close();
            }
        } catch (Exception e) {
        }
        c.socket = null;
        c.input = null;
        c.output = null;
    }
}
