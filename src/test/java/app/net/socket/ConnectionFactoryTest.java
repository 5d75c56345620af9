/*
 * Checks both socket URL forms: with a host, open gives a connected DuplexConnection whose data
 * stream reaches the peer; with an empty host it gives a ServerConnection listening on the port,
 * and closing it releases that port.
 */
package app.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import net.Connection;
import net.Connector;
import net.DuplexConnection;

import org.junit.Test;

public class ConnectionFactoryTest {

    @Test
    public void aHostGivesAConnectedClientAndNoHostAListeningSocket() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            DuplexConnection client = (DuplexConnection) Connector.open("socket://127.0.0.1:" + server.getLocalPort());
            try (Socket accepted = server.accept()) {
                DataOutputStream out = client.openDataOutputStream();
                // The accepted socket must read back the same signed byte and short, in the same
                // order.
                out.writeByte(-27);
                out.writeShort(2);
                out.flush();
                DataInputStream in = new DataInputStream(accepted.getInputStream());
                assertEquals(-27, in.readByte());
                assertEquals(2, in.readShort());
            }
            client.close();
        }

        int port;
        // The system picks a free port, which is released at once so the listening connection can
        // bind it.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Connection listening = ConnectionFactory.openConnection("socket://:" + port);
        assertTrue(listening instanceof ServerConnection);
        // The connect succeeds without any accept because the listening socket queues it.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            assertTrue(socket.isConnected());
        }
    }

    @Test
    public void closingAListeningConnectionFreesItsPort() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        ServerConnection listening = (ServerConnection) ConnectionFactory.openConnection("socket://:" + port);
        listening.close();
        // Binding the same port again throws if close left it bound, and that fails the test.
        new ServerSocket(port).close();
    }
}
