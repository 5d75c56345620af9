package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;

import org.junit.After;
import org.junit.Test;

/** The framing as the packages' connection classes read and write it, played by hand here. */
public class GameServerStubTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private ServerSocket server;
    private DataInputStream in;
    private OutputStream out;
    private byte[] key;
    private int readPosition;
    private int writePosition;

    private void start(String script) throws Exception {
        Path file = Files.createTempFile("stub", ".txt");
        Files.writeString(file, script);
        GameServerStub stub = new GameServerStub(file, new PrintStream(log, true));
        server = GameServerStub.open(0);
        new Thread(() -> stub.serve(server)).start();
        Socket socket = new Socket("localhost", server.getLocalPort());
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        // the client opens with an empty -27; the answer is plain: count, then the key bytes
        out.write(new byte[] {-27, 0, 0});
        assertEquals(-27, in.readByte());
        int length = in.readUnsignedShort();
        key = new byte[in.readByte()];
        in.readFully(key);
        assertEquals(key.length + 1, length);
        for (int i = 0; i < key.length - 1; i++) {
            key[i + 1] ^= key[i];
        }
    }

    private byte read() throws Exception {
        byte b = (byte) (in.readByte() ^ key[readPosition]);
        readPosition = (readPosition + 1) % key.length;
        return b;
    }

    private void write(int... bytes) throws Exception {
        for (int b : bytes) {
            out.write(b ^ key[writePosition]);
            writePosition = (writePosition + 1) % key.length;
        }
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    @Test(timeout = 10000)
    public void keyIsChainedAndBothDirectionsXorCommandLengthAndPayload() throws Exception {
        start("key 010203\non 7\nsend 9 short 258 utf \"hi\"\n");
        assertArrayEquals(new byte[] {1, 3, 0}, key);
        write(7, 0, 1, 0x41);
        assertEquals(9, read());
        assertEquals(6, (read() & 0xff) << 8 | read() & 0xff);
        byte[] payload = new byte[6];
        for (int i = 0; i < 6; i++) {
            payload[i] = read();
        }
        assertEquals("010200026869", HexFormat.of().formatHex(payload));
        assertTrue(log.toString(), log.toString().contains("recv cmd=7 len=1 41"));
    }

    @Test(timeout = 10000)
    public void commands90And120HaveAPlainFourByteLengthAndPayloadThatTakeNoKeyPositions() throws Exception {
        start("key 0102\non connect\nsend 90 hex 0a0b\nsend 120\nsend 5 byte 1\n");
        assertEquals(90, read());
        assertEquals(2, in.readInt());
        assertEquals(0x0a0b, in.readShort());
        assertEquals(120, read());
        assertEquals(0, in.readInt());
        assertEquals(5, read());
        assertEquals(1, (read() & 0xff) << 8 | read() & 0xff);
        assertEquals(1, read());
    }
}
