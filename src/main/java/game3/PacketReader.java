/*
 * Runs as a thread that reads framed messages from the connection until ready turns false or a
 * read fails, and hands each one to the connection's listener. Each frame is a command byte, a
 * length and a body. Once a type -27 message has been handled by readBody, encrypted is set and
 * every later command byte, length byte and short-form body byte passes through
 * NetworkConnection.decrypt in stream order. If the loop ends on an error while the connection is
 * still ready, the listener's onError runs and the transport is closed.
 */
package game3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class PacketReader implements Runnable {
    private NetworkConnection connection;

    PacketReader(NetworkConnection connection) {
        this.connection = connection;
    }

    /**
     * The body starts with a signed length byte followed by that many key bytes, which replace
     * connection.key.
     */
    private void readBody(StreamBuffer message) {
        try {
            byte keyLength = message.getDataInput().readByte();
            connection.key = new byte[keyLength];
            for (int i = 0; i < keyLength; i++)
                connection.key[i] = message.getDataInput().readByte();
            // each key byte is chained with the previous one by XOR
            for (int i = 0; i < connection.key.length - 1; i++)
                connection.key[i + 1] = (byte) (connection.key[i + 1] ^ connection.key[i]);
            // Each key byte is now the XOR of all raw bytes up to it (raw 1, 2, 4 become 1, 3, 7);
            // only bytes read after this point are decrypted.
            connection.encrypted = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        StreamBuffer message = null;
        int bytesRead = 0;
        int totalRead = 0;
        while (true) {
            try {
                if (!connection.ready) break;
                byte command = connection.input.readByte();
                if (connection.encrypted) command = NetworkConnection.decrypt(connection, command);
                int length;
                byte[] body;
                // Commands 90 and 120 take the other branch; all others use a 2-byte big-endian
                // length whose two bytes are decrypted one at a time when a key is set.
                if (command != 90 && command != 120) {
                    if (connection.encrypted) {
                        length = ((NetworkConnection.decrypt(connection, connection.input.readByte()) & 255) << 8)
                                | (NetworkConnection.decrypt(connection, connection.input.readByte()) & 255);
                    } else {
                        length = connection.input.readUnsignedShort();
                    }
                    body = new byte[length];
                    bytesRead = 0;
                    totalRead = 0;
                    // Loops until length bytes arrive or read returns -1; on early end of stream
                    // the body keeps its full length, with the unread tail left zero.
                    while (bytesRead != -1 && totalRead < length) {
                        bytesRead = connection.input.read(body, totalRead, length - totalRead);
                        if (bytesRead > 0) totalRead += bytesRead;
                    }
                    // In both branches seqNo grows by the bytes actually read plus 5.
                    connection.seqNo += totalRead + 5;
                    if (connection.encrypted) {
                        for (int i = 0; i < length; i++)
                            body[i] = NetworkConnection.decrypt(connection, body[i]);
                    }
                } else {
                    // these commands carry a plain 4-byte length
                    int bodyLength = connection.input.readInt();
                    // A negative length throws, which ends the read loop like any other read
                    // error.
                    if (bodyLength < 0) throw new IOException();
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    bytesRead = 0;
                    totalRead = 0;
                    // Reads at most 4096 bytes per call into a growing buffer: a length of 10000
                    // takes reads of 4096, 4096 and 1808 when each read fills its request. These
                    // bodies are never decrypted.
                    while (bytesRead != -1 && totalRead < bodyLength) {
                        bytesRead = connection.input.read(chunk, 0, Math.min(chunk.length, bodyLength - totalRead));
                        if (bytesRead > 0) {
                            received.write(chunk, 0, bytesRead);
                            totalRead += bytesRead;
                        }
                    }
                    body = received.toByteArray();
                    connection.seqNo += totalRead + 5;
                }
                message = new StreamBuffer(command, body);
            } catch (Exception e) {
                break;
            }
            try {
                new StringBuffer().append("Receive Message command=").append(message.type);
                // Exceptions from handling are swallowed, so one failing message does not stop the
                // loop.
                if (message.type == -27)
                    readBody(message);
                else
                    connection.listener.onMessage(message);
            } catch (Exception e) {
            }
        }
        // When the loop ended because ready was already false, no error is reported and nothing is
        // closed here.
        if (connection.ready) {
            if (connection.listener != null)
                connection.listener.onError();
            if (NetworkConnection.getTransport(connection) != null)
                NetworkConnection.closeConnection(connection);
        }
    }
}
