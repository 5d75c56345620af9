/*
 * Opens a ServerSocket bound to the given port when constructed; close releases it.
 */
package app.net.socket;

import java.io.IOException;
import java.net.ServerSocket;

public class ServerConnection implements net.Connection {
    
    private final ServerSocket serverSocket;

    public ServerConnection(int port) throws IOException {
		serverSocket = new ServerSocket(port);
    }

    public void close() throws IOException {
		serverSocket.close();
    }
}
