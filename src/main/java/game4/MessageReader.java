/*
 * Runs as a loop that reads framed messages from the connection's input until the connection goes
 * inactive or a read fails. Each frame is a command byte, a length and a payload. Once a handshake
 * frame has installed a cipher key, the command byte and most frames' length and payload go
 * through NetworkConnection.decryptIn. Handshake frames are handled here, and every other frame
 * goes to the connection's listener.
 */
package game4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReader implements Runnable {
    private NetworkConnection connection;

    MessageReader(final NetworkConnection connection) {
        super();
        this.connection = connection;
    }

    /**
     * Reads length bytes in pieces of at most 4096, so the temporary buffer stays small; if the
     * stream ends early, the returned array is shorter than length. A length of 0 returns an empty
     * array, and a negative length throws IOException, which ends the reader loop. For 10000
     * bytes, the reads ask for 4096, 4096 and then 1808 when each read fills its request.
     */
    private byte[] readBlock(final int length) throws IOException {
        if(length < 0) {
            throw new IOException();
        }
        int chunkSize = Math.min(length, 4096);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while(remaining > 0) {
            int count = this.connection.input.read(chunk, 0, Math.min(remaining, chunkSize));
            if(count == -1) {
                break;
            }
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    /**
     * The payload is one signed count byte followed by that many key bytes. The chaining turns the
     * key into running XORs: 1, 2, 4 becomes 1, 3, 7. Setting encrypted afterwards makes every
     * later frame be decoded. A read failure prints the trace and leaves the encrypted flag as it
     * was.
     */
    private void readHandshake(final ByteStreamBuffer byteStreamBuffer) {
        try {
            int nKey = ((int)byteStreamBuffer.getDataInput().readByte());
            this.connection.cipherKey = new byte[nKey];
            int i;
            for(i = 0; i < nKey; ++i) {
                this.connection.cipherKey[i] = byteStreamBuffer.getDataInput().readByte();
            }
            // each key byte is chained with the one before it
            i = 0;
            while(i < this.connection.cipherKey.length - 1) {
                this.connection.cipherKey[i + 1] = ((byte)(this.connection.cipherKey[i + 1] ^ this.connection.cipherKey[i]));
                ++i;
            }
            this.connection.encrypted = true;
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        while(true) {
            ByteStreamBuffer byteBuffer;
            try {
                // A connection marked inactive ends the loop and skips the close handling after
                // it.
                if(!this.connection.active) {
                    break;
                }
                byte command = this.connection.input.readByte();
                if(this.connection.encrypted) {
                    command = NetworkConnection.decryptIn(this.connection, command);
                }
                byte[] data;
                // Commands 90 and 120 carry a four-byte length and a payload that is read without
                // decryption; all other commands use a two-byte length.
                if(command != 90 && command != 120) {
                    int length;
                    if(this.connection.encrypted) {
                        byte high = this.connection.input.readByte();
                        byte low = this.connection.input.readByte();
                        // The two length bytes are decoded one at a time, high byte first; 0x01
                        // and 0x2C give 300.
                        length = (NetworkConnection.decryptIn(this.connection, high) & 0xff) << 8 | NetworkConnection.decryptIn(this.connection, low) & 0xff;
                    }
                    else {
                        length = this.connection.input.readUnsignedShort();
                    }
                    data = new byte[length];
                    int count = 0;
                    int offset = 0;
                    // A read may return fewer bytes than asked, so this loops until length bytes
                    // arrive. End of stream stops it early and leaves the rest of data as zeros.
                    while(count != -1 && offset < length) {
                        count = this.connection.input.read(data, offset, length - offset);
                        if(count > 0) {
                            offset += count;
                        }
                    }
                    // Adds the bytes actually read plus five to the connection's received total.
                    this.connection.bytesReceived += offset + 5;
                    if(this.connection.encrypted) {
                        for(int i = 0; i < length; ++i) {
                            data[i] = NetworkConnection.decryptIn(this.connection, data[i]);
                        }
                    }
                }
                else {
                    int length = this.connection.input.readInt();
                    data = this.readBlock(length);
                    this.connection.bytesReceived += data.length + 5;
                }
                // Any exception while reading a frame breaks out of the loop.
                byteBuffer = new ByteStreamBuffer(command, data);
            }
            catch(Exception e) {
                break;
            }
            try {
                new StringBuffer("Receive Message command=").append(((int)byteBuffer.type));
                // Handshake frames are consumed here and never reach the listener.
                if(byteBuffer.type == -27) {
                    this.readHandshake(byteBuffer);
                    continue;
                }
                // Exceptions from the listener are swallowed, so one failing message does not stop
                // the reader.
                this.connection.listener.onMessage(byteBuffer);
            }
            catch(Exception e) {
            }
        }
        // If the connection is still active here, the loop ended through a read failure, so the
        // listener is told and the connection is closed.
        if(this.connection.active) {
            if(this.connection.listener != null) {
                this.connection.listener.onClosed();
            }
            if(NetworkConnection.getConnection(this.connection) != null) {
                NetworkConnection.closeInternal(this.connection);
            }
        }
    }
}
