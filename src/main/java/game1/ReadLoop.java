/*
 * Reads framed messages from the server on its own thread until the connection drops. Each frame
 * is a command byte, a length and a body. Once encryption is on, these bytes pass through the
 * connection's decryptByte. The frame is then handed to the protocol as a PacketStream. Command
 * -27 instead installs the key and switches encryption on for every byte after it.
 */
package game1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class ReadLoop implements Runnable {
	private ServerConnection connection;

	ReadLoop(ServerConnection object) {
		this.connection = object;
	}

	@Override
	public final void run() {
		try {
			while (connection.connected) {
				byte v = connection.input.readByte();

				if (connection.encrypted) {

					v = ServerConnection.decryptByte(connection, v);
				}

				byte[] array;
				// these two commands carry a four-byte length and an unencrypted body
				if (v == 90 || v == 0x78) {

					int length = connection.input.readInt();

					// The body is read in pieces of at most 4096 bytes; a negative length throws,
					// which ends the loop.
					array = readBody(length);

					// Both branches add the body length plus 5.
					connection.receivedCount += array.length + 5;
				} else {

					int length = 0;

					if (connection.encrypted) {
						byte v1 = connection.input.readByte();
						byte v2 = connection.input.readByte();
						int high = ServerConnection.decryptByte(connection,
								v1) & 0xFF;
						int low = ServerConnection.decryptByte(connection,
								v2) & 0xFF;
						// Big-endian: bytes 0x01 and 0x2C give 300.
						length = (high << 8 | low);
					} else {
						length = connection.input
								.readUnsignedShort();

					}

					array = new byte[length];

					int i = 0;

					int read = 0;
					// Stops early at end of stream; unread bytes stay zero, and i counts only what
					// arrived.
					while (read != -1 && i < length) {
						read = connection.input.read(array, i, length - i);
						if (read > 0) {
							i += read;
						}
					}

					connection.receivedCount += i + 5;

					if (connection.encrypted) {

						for (i = 0; i < length; i++) {
							array[i] = ServerConnection.decryptByte(connection,
									array[i]);
						}
					}
				}
				byte command = v;
				byte[] data = array;
				PacketStream msg = new PacketStream(
						command, data);
				// Handler errors are swallowed so that one bad message does not stop the loop.
				try {
					new StringBuffer("Receive Message command=").append(
							msg.type);
					// command -27 carries the stream key
					if (msg.type != -27) {
						connection.protocol.onPacket(msg);
					} else {
						decodeMessage(msg);
					}

				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}

		// The loop ends either on an exception or when connected is cleared; cleanup runs only
		// while connected is still true.
		if (connection.connected) {
			if (connection.protocol != null) {
				connection.protocol.onDisconnect();
			}

			if (ServerConnection.getConnection(connection) != null) {
				ServerConnection.closeConnection(connection);
			}
		}

	}

	private byte[] readBody(int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid message length: " + length);
		}
		// A length of 10000 is read as 4096, 4096 and 1808, so the buffer grows with the data
		// actually received.
		int chunkSize = Math.min(length, 4096);
		ByteArrayOutputStream body = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int total = 0;
		int read = 0;
		while (read != -1 && total < length) {
			read = connection.input.read(chunk, 0,
					Math.min(chunk.length, length - total));
			if (read > 0) {
				body.write(chunk, 0, read);
				total += read;
			}
		}
		return body.toByteArray();
	}

	private void decodeMessage(PacketStream msg) {
		try {

			// count is a signed byte, so a key holds at most 127 bytes.
			int count = msg.input().readByte();
			connection.key = new byte[count];

			for (int i = 0; i < count; i++) {
				connection.key[i] = msg.input().readByte();
			}

			// each key byte is chained with the one before it
			int i = 0;

			// Key bytes 3, 5, 6 become 3, 6, 0.
			while (i < connection.key.length - 1) {
				connection.key[i
						+ 1] = (byte) (connection.key[i]
								^ connection.key[i + 1]);
				i++;
			}

			// Encryption starts only after the whole key is read; on an IOException the flag keeps
			// its earlier value.
			connection.encrypted = true;

		} catch (IOException e) {
			e.printStackTrace();

			return;
		}
	}
}
