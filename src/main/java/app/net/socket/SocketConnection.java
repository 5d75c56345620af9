/*
 * Adapts a java.net.Socket to net.DuplexConnection. The constructor connects at once and throws
 * IOException if the host cannot be reached.
 */
package app.net.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection implements net.DuplexConnection {

	protected Socket socket;

	public SocketConnection(String host, int port) throws IOException {
		this.socket = new Socket(host, port);
    }

    @Override
    public DataOutputStream openDataOutputStream() throws IOException {
        // The data streams wrap the socket's own streams, so closing one of them, or calling
        // close(), ends this same socket.
        return new DataOutputStream(openOutputStream());
    }

    @Override
    public void close() throws IOException {
		socket.close();
    }

    @Override
    public InputStream openInputStream() throws IOException {
		return socket.getInputStream();
    }

    @Override
    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    public OutputStream openOutputStream() throws IOException {
        return socket.getOutputStream();
    }
}
