/*
 * Runs the receive loop for a network connection: reads a type byte, then a length and payload,
 * wraps them in a PacketBuffer and hands each to the connection's listener. Type -27 is handled
 * here instead, installing the key that turns on decryption of later frames. Once encrypted, the
 * type byte and, for ordinary frames, the two length bytes and payload pass through
 * NetworkClient.decryptByte in the order they are read. A read failure ends the loop, and listener
 * exceptions are swallowed so one failing packet does not stop it.
 */
package game0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReader implements Runnable {
    /**
     * Shared with NetworkClient; this reader writes its cipherKey, encrypted and packetCount
     * fields.
     */
    private NetworkClient connection;

    MessageReader(NetworkClient client) {
        this.connection = client;
    }

    /**
     * Reads a length byte and that many key bytes, then chains them; on IOException the trace is
     * printed and encrypted is not set.
     */
    private void decryptPayload(PacketBuffer packet) {
        try {
            int keyLen = packet.getDataInput().readByte();
            this.connection.cipherKey = new byte[keyLen];

            for (int i = 0; i < keyLen; i++) {
                this.connection.cipherKey[i] = packet.getDataInput().readByte();
            }

            // each key byte is chained with the one before it
            for (int i = 0; i < this.connection.cipherKey.length - 1; i++) {
                int next = i + 1;
                // Key bytes 1, 2, 4 become 1, 3, 7, since 2 ^ 1 = 3 and 4 ^ 3 = 7.
                this.connection.cipherKey[next] = (byte) (this.connection.cipherKey[next] ^ this.connection.cipherKey[i]);
            }

            // Set only after the whole key is in place, so no byte is decrypted with a partial
            // key.
            this.connection.encrypted = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void run() {
        while (true) {
            PacketBuffer packet;
            try {
                // Checked before each frame, so clearing connected stops the loop at the next
                // frame boundary.
                if (!this.connection.connected) {
                    break;
                }

                byte msgType = this.connection.input.readByte();
                if (this.connection.encrypted) {
                    msgType = NetworkClient.decryptByte(this.connection, msgType);
                }

                byte[] payload;
                // 'Z' and 'x' frames carry a 4-byte length and a plain payload
                if (msgType == 'Z' || msgType == 'x') {
                    int length = this.connection.input.readInt();
                    // A negative length throws, which the catch below turns into the end of the
                    // loop.
                    if (length < 0) {
                        throw new IOException();
                    }
                    // the buffer grows with the bytes actually received
                    byte[] chunk = new byte[Math.min(length, 4096)];
                    ByteArrayOutputStream received = new ByteArrayOutputStream(chunk.length);
                    int ex = 0;

                    int offset = 0;
                    // The loop also stops at end of stream, so the payload can be shorter than the
                    // declared length.
                    while (ex != -1 && offset < length) {
                        ex = this.connection.input.read(chunk, 0, Math.min(chunk.length, length - offset));
                        if (ex > 0) {
                            received.write(chunk, 0, ex);
                            offset += ex;
                        }
                    }
                    payload = received.toByteArray();

                    // Adds the payload bytes received plus 5 for the type byte and the 4-byte
                    // length.
                    this.connection.packetCount += offset + 5;
                } else {
                    int length;
                    if (this.connection.encrypted) {
                        byte first = this.connection.input.readByte();
                        byte next = this.connection.input.readByte();
                        // The length is big-endian: decrypted bytes 0x01 and 0x2C give 300, the
                        // same order readUnsignedShort uses.
                        length = (NetworkClient.decryptByte(this.connection, first) & 255) << 8 | NetworkClient.decryptByte(this.connection, next) & 255;
                    } else {
                        length = this.connection.input.readUnsignedShort();
                    }

                    payload = new byte[length];
                    int bytesRead = 0;

                    int position = 0;
                    while (bytesRead != -1 && position < length) {
                        bytesRead = this.connection.input.read(payload, position, length - position);
                        if (bytesRead > 0) {
                            position += bytesRead;
                        }
                    }

                    this.connection.packetCount += position + 5;
                    // Ordinary payloads are decrypted only after the whole frame is read; Z and x
                    // payloads are never decrypted.
                    if (this.connection.encrypted) {
                        for (bytesRead = 0; bytesRead < payload.length; bytesRead++) {
                            payload[bytesRead] = NetworkClient.decryptByte(this.connection, payload[bytesRead]);
                        }
                    }
                }

                packet = new PacketBuffer(msgType, payload);
            } catch (Exception e) {
                break;
            }

            try {
                new StringBuffer("Receive Message command=").append(packet.type);
                // Compared after the type byte has been decrypted, so a key frame sent while
                // encrypted is recognised too.
                if (packet.type == -27) {
                    this.decryptPayload(packet);
                    continue;
                }
                this.connection.listener.onPacket(packet);
            } catch (Exception e) {
            }
        }

        // Cleanup runs only while the connection is still flagged connected, so a loop that ended
        // because connected turned false skips onError and closing.
        if (this.connection.connected) {
            if (this.connection.listener != null) {
                this.connection.listener.onError();
            }

            if (NetworkClient.getConnector(this.connection) != null) {
                NetworkClient.closeQuietly(this.connection);
            }
        }
    }
}
