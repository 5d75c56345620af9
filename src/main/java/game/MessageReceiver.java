/*
 * Runs as the reader loop of a network connection. Each pass reads a type byte and a payload,
 * wraps them in a PacketBuffer and hands it to the connection's listener, except type -27, which
 * installs the stream key. Once encrypted is set, decodeByte is applied to the type byte, the two
 * length bytes and every payload byte. Types 90 and 120 instead carry a plain four-byte length and
 * a raw payload. A read failure ends the loop, and if the connection is still marked opened, the
 * listener gets onClose and the socket is closed.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReceiver implements Runnable {
    private NetworkConnection connection;

    MessageReceiver(NetworkConnection connection) {
        this.connection = connection;
    }

    private void readKey(PacketBuffer message) {
        try {
            // Key bytes are read raw, not decoded. A negative length makes the allocation throw a
            // runtime exception that this catch misses, and run's handler catch swallows it.
            byte keyLength = message.getDataInput().readByte();
            connection.key = new byte[keyLength];
            for (int idx = 0; idx < keyLength; idx++) {
                connection.key[idx] = (byte) message.getDataInput().readByte();
            }
            // each key byte is chained with the one before it
            for (int idx = 0; idx < connection.key.length - 1; idx++) {
                // For received bytes 5, 3, 6 the key becomes 5, 6, 0, because 3^5 is 6 and 6^6 is
                // 0.
                connection.key[idx + 1] ^= connection.key[idx];
            }
            // From the next message on, run decodes the type byte and every two-byte-length
            // message.
            connection.encrypted = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        while (connection.opened) {
            PacketBuffer message;
            try {
                byte type = connection.input.readByte();
                // The type is decoded before the branch, so the 90/120 test and the -27 test both
                // see the decoded value.
                if (connection.encrypted) {
                    type = NetworkConnection.decodeByte(connection, type);
                }

                byte[] payload = null;
                // these types carry a four-byte, unencrypted length and payload
                if (type == 90 || type == 120) {
                    int dataLength = connection.input.readInt();
                    // A negative length counts as a broken stream, and the IOException ends the
                    // loop.
                    if (dataLength < 0) {
                        throw new IOException();
                    }
                    // the buffer grows with the bytes actually read
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(dataLength, 4096));
                    byte[] chunk = new byte[Math.min(dataLength, 4096)];
                    int totalRead = 0;
                    int bytesRead = 0;
                    // If read returns -1 the loop stops early and the payload is shorter than
                    // dataLength, while a return of 0 just reads again.
                    while (bytesRead != -1 && totalRead < dataLength) {
                        bytesRead = connection.input.read(chunk, 0, Math.min(chunk.length, dataLength - totalRead));
                        if (bytesRead > 0) {
                            buffer.write(chunk, 0, bytesRead);
                            totalRead += bytesRead;
                        }
                    }
                    payload = buffer.toByteArray();
                    // The extra 5 counts the type byte and the four length bytes.
                    connection.bytesReceived += totalRead + 5;
                } else {
                    int dataLength;
                    if (!connection.encrypted) {
                        dataLength = connection.input.readUnsignedShort();
                    } else {
                        // The two decoded bytes form a big-endian unsigned length, so 0x01 and
                        // 0x2C give 300.
                        dataLength = (connection.decodeByte(connection, connection.input.readByte()) & 255) << 8
                                | connection.decodeByte(connection, connection.input.readByte()) & 255;
                    }
                    payload = new byte[dataLength];
                    int totalRead = 0;
                    int bytesRead = 0;
                    while (bytesRead != -1 && totalRead < dataLength) {
                        bytesRead = connection.input.read(payload, totalRead, dataLength - totalRead);
                        if (bytesRead > 0) {
                            totalRead += bytesRead;
                        }
                    }
                    connection.bytesReceived += totalRead + 5;
                    if (connection.encrypted) {
                        // Payload bytes are decoded only after the whole block has been read, in
                        // stream order.
                        for (int idx = 0; idx < dataLength; idx++) {
                            payload[idx] = (byte) connection.decodeByte(connection, payload[idx]);
                        }
                    }
                }

                message = new PacketBuffer(type, payload);
            } catch (Exception e) {
                break;
            }

            try {
                new StringBuffer("Receive Message command=").append(message.type);

                // The key message is consumed here and never reaches the listener.
                if (message.type == -27) {
                    readKey(message);
                } else {
                    connection.listener.onPacket(message);
                }
            } catch (Exception e) {
            }
        }

        // These steps run only when the loop ended by break, because a cleared opened flag skips
        // them.
        if (connection.opened) {
            if (connection.listener != null) {
                connection.listener.onClose();
            }
            if (NetworkConnection.getSocket(connection) != null) {
                NetworkConnection.closeQuietly(connection);
            }
        }
    }
}
