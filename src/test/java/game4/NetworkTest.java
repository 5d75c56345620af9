/*
 * Checks the client's socket format from both ends. The first test feeds a prepared byte stream
 * into NetworkConnection's input and runs MessageReader on the test thread. The stream holds a
 * plain key handshake followed by frames XORed with a running key, and the listener records each
 * decoded message plus the disconnect at end of stream. The second test captures what
 * MessageSender hands to its Connection. The third runs NetworkConnectTask against a port with no
 * listener while ConnectionTimeoutTask runs, and expects exactly one failure report.
 */
package game4;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The game's socket messages: the XOR key handshake and the framing MessageReader reads. */
public class NetworkTest {

    /** Writes one frame XORed with the chained key from position pos, as the server does. */
    private static int frame(DataOutputStream out, byte[] key, int pos, int command, byte[] payload) throws Exception {
        // The frame is the command byte, the payload length as two bytes (high, then low) and the
        // payload. A 10-byte payload, for example, gives {command, 0, 10}.
        byte[] plain = new byte[3 + payload.length];
        plain[0] = (byte) command;
        plain[1] = (byte) (payload.length >> 8);
        plain[2] = (byte) payload.length;
        System.arraycopy(payload, 0, plain, 3, payload.length);
        for (byte b : plain) {
            // Each byte is XORed with key[pos], and pos wraps to 0 after the last key byte.
            out.writeByte(b ^ key[pos]);
            pos = (pos + 1) % key.length;
        }
        // The returned position lets the next frame carry on with the key where this one stopped.
        return pos;
    }

    @Test
    public void afterTheKeyHandshakeEachMessageIsDecodedAndHandedOn() throws Exception {
        byte[] sent = {5, 9, 3};
        // Each entry XORs the previous entry with the next sent byte: 5, 5 ^ 9 = 12, 12 ^ 3 = 15.
        byte[] chained = {5, 5 ^ 9, (5 ^ 9) ^ 3};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(raw);
        // The handshake goes out unencrypted: command -27, a length of 1 + 3 = 4, the count byte 3
        // and the three key bytes.
        out.writeByte(-27);
        out.writeShort(1 + sent.length);
        out.writeByte(sent.length);
        out.write(sent);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // writeUTF puts a two-byte length before the UTF-8 bytes, so the listener can read the
        // text back with readUTF.
        new DataOutputStream(text).writeUTF("Xin chào");
        int pos = frame(out, chained, 0, 10, text.toByteArray());
        // Starts at the position where the first frame left the key.
        frame(out, chained, pos, 45, text.toByteArray());

        NetworkConnection connection = NetworkConnection.getInstance();
        connection.input = new DataInputStream(new ByteArrayInputStream(raw.toByteArray()));
        final List<String> got = new ArrayList<String>();
        connection.listener = new ConnectionListener() {
            public void onConnect() {
            }

            public void onMessage(ByteStreamBuffer message) {
                try {
                    got.add(message.type + ":" + message.getDataInput().readUTF());
                } catch (Exception e) {
                    got.add("bad");
                }
            }

            public void onDisconnect() {
                got.add("closed");
            }

            public void onFail() {
            }
        };
        connection.active = true;
        // With active set, run reads frames until the input ends, then reports the disconnect
        // recorded as "closed".
        new MessageReader(connection).run();
        connection.active = false;

        assertEquals("[10:Xin chào, 45:Xin chào, closed]", got.toString());
    }

    @Test
    public void messagesGoOutAsCommandLengthAndPayload() throws Exception {
        final List<byte[]> sent = new ArrayList<byte[]>();
        final List<Byte> types = new ArrayList<Byte>();
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                types.add(message.type);
                sent.add(message.toByteArray());
            }
        });
        // Goes out as type 1, with the three strings as UTF in the order given.
        MessageSender.getInstance().sendThreeStrings1("user", "pass", "2.4.2");
        assertEquals(Byte.valueOf((byte) 1), types.get(0));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(sent.get(0)));
        assertEquals("user", in.readUTF());
        assertEquals("pass", in.readUTF());
        assertEquals("2.4.2", in.readUTF());
    }

    @Test
    public void anAttemptTheWatcherDroppedIsReportedFailedOnce() throws Exception {
        final List<String> got = new ArrayList<String>();
        NetworkConnection connection = NetworkConnection.getInstance();
        connection.listener = new ConnectionListener() {
            public void onConnect() {
            }

            public void onMessage(ByteStreamBuffer message) {
            }

            public void onDisconnect() {
            }

            public void onFail() {
                got.add("failed");
            }
        };
        // Binding port 0 and closing it leaves a port number with nothing listening, so the
        // connect attempt is refused.
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        NetworkConnectTask task = new NetworkConnectTask(connection, "127.0.0.1", port);
        // The attempt fails at once and waits 500 ms before it reports; the 15-second watcher
        // gives up on it in that time (its wait cut short here).
        Thread connect = new Thread(task);
        connect.start();
        // 200 ms is inside the attempt's 500 ms wait. The interrupt flag is set on this thread
        // before the timeout task runs here.
        Thread.sleep(200L);
        Thread.currentThread().interrupt();
        new ConnectionTimeoutTask(task).run();
        connect.join();
        // Exactly one "failed" is expected, not one from each of the two tasks.
        assertEquals("[failed]", got.toString());
    }
}
