/*
 * Opens a socket to host:port on its own thread and wires the NetworkClient to it. A timeout
 * watcher starts first, and the client is marked open and closing while connecting. It then opens
 * both data streams, starts the client's reader and a MessageReader thread, and sends an opening
 * packet. Only after that does it clear closing and call the listener's onOpen. On any exception
 * it waits half a second and, unless aborted is set, disconnects and calls onClose.
 */
package game2;

import net.Connector;
import net.DuplexConnection;

final class ConnectTask implements Runnable {

	ConnectTask(NetworkClient client, String host, int port) {
		this.client = client;
		this.host = host;
		this.port = port;
	}

	@Override
	public final void run() {
		// Resets the abort flag so an earlier abort cannot hide this attempt's failure.
		NetworkClient.aborted = false;
		new StringBuffer("Connect: ").append(this.host).append(":")
				.append(this.port);
		new Thread(new ConnectionTimeoutTask(this)).start();
		this.client.closing = true;
		Thread.currentThread().setPriority(1);
		this.client.open = true;
		try {
			int i = this.port;
			String name = this.host;
			this.client.setConnection((DuplexConnection) Connector.open("socket://"+ name + ":" + i));
			// Both streams are opened before the reader threads start, so they have input to read.
			this.client.setOutputStream(
					this.client.getConnection().openDataOutputStream());
			this.client.input = this.client.getConnection()
					.openDataInputStream();
			new Thread(client.getReader()).start();
			this.client.readThread = new Thread(new MessageReader(this.client));
			this.client.readThread.start();
			// The opening packet goes out before onOpen, so the listener sees a connection that
			// has already been greeted.
			this.client.sendMessage(new PacketBuffer((byte) -27));
			this.client.closing = false;
			this.client.listener.onOpen();
		} catch (Exception ex) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex1) {
			}
			if (!NetworkClient.aborted) {
				new StringBuffer("cannot connect to ").append(this.host)
						.append(":").append(this.port);
				// With no listener, a failed connect is left without a disconnect or callback.
				if (this.client.listener != null) {
					this.client.disconnect();
					this.client.listener.onClose();
				}
			}
		}
	}

	final NetworkClient client;

	private final String host;

	private final int port;
}
