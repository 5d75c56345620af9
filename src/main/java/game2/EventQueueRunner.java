/*
 * Runs as a background sender that drains queued packets to the client, one at a time and in the
 * order they were queued. It sends only while the client is encrypted and polls every 10 ms until
 * the client closes.
 */
package game2;

import java.util.Vector;

final class EventQueueRunner implements Runnable {

	/**
	 * Vector methods are synchronized one call at a time, so add may run on another thread while
	 * run drains the queue.
	 */
	private final Vector queue;
	private NetworkClient client;

	public EventQueueRunner(NetworkClient client) {
		this.client = client;
		queue = new Vector();
	}

	public final void add(PacketBuffer packet) {
		queue.addElement(packet);
	}

	@Override
	public final void run() {
		try {
			// Any exception from sending ends the loop silently, and packets still queued are not
			// sent.
			while (client.open) {
				if (client.encrypted) {
					// Until encryption is on, packets pile up here and none are lost. Each packet
					// is sent before it is removed, so a send failure leaves it at the head of the
					// queue.
					while (queue.size() > 0) {
						NetworkClient.sendMessage(client, (PacketBuffer) queue.elementAt(0));
						queue.removeElementAt(0);
					}
				}
				try {
					Thread.sleep(10L);
				} catch (InterruptedException ignored) {
				}
			}
		} catch (Exception ignored) {
		}
	}
}
