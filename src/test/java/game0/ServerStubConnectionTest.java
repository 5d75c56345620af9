/*
 * Runs one login round trip between game0's client and a scripted GameServerStub on an ephemeral
 * port. The script tells the stub to answer command 1 with a type-4 packet holding a UTF string. A
 * dynamic proxy serves as the client's ConnectionListener and queues each PacketBuffer it is
 * handed. The test waits for encryption before sending, then checks the answer and the stub's log.
 */
package game0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import server.GameServerStub;

/** game0's own connection code against the game server's stand-in, started here. */
public class ServerStubConnectionTest {

    @Test(timeout = 20000)
    public void loginReachesTheStandInAndTheScriptedAnswerReachesTheListener() throws Exception {
        Path script = Files.createTempFile("stub", ".txt");
        Files.writeString(script, "on 1\nsend 4 utf \"wrong password\"\n");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        GameServerStub stub = new GameServerStub(script, new PrintStream(log, true));
        ServerSocket server = GameServerStub.open(0);
        new Thread(() -> stub.serve(server)).start();

        BlockingQueue<PacketBuffer> received = new LinkedBlockingQueue<>();
        NetworkClient client = NetworkClient.getInstance();
        client.listener = (ConnectionListener) Proxy.newProxyInstance(ConnectionListener.class.getClassLoader(),
                new Class<?>[] {ConnectionListener.class}, (proxy, method, args) -> {
                    if (args != null && args[0] instanceof PacketBuffer packet) {
                        received.add(packet);
                    }
                    return null;
                });
        PacketSender.getInstance().setConnection(client);
        client.connect("localhost", server.getLocalPort());
        // Sending before the key exchange completes would race it; this loop has no bound of its
        // own and relies on the 20-second test timeout.
        while (!client.encrypted) {
            Thread.sleep(10);
        }
        PacketSender.getInstance().sendThreeStrings("user", "pass", "2.4.2");

        PacketBuffer answer = received.poll(10, TimeUnit.SECONDS);
        assertEquals(4, answer.type);
        assertEquals("wrong password", answer.getDataInput().readUTF());
        // The stub logs each received command with its body length and body hex; the message
        // argument prints the whole log when the line is missing.
        assertTrue(log.toString(), log.toString().contains("recv cmd=1 len=23 0004757365720004706173730005322e342e3200027a31"));
        client.disconnect();
        server.close();
    }
}
