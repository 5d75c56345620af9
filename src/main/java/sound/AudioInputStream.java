/*
 * Wraps an InputStream with its AudioFormat and forwards reads and close to it; SneakyThrows lets
 * IOException pass without being declared.
 */
package sound;

import lombok.SneakyThrows;

import java.io.InputStream;

public class AudioInputStream extends InputStream {
    private AudioFormat format;
    private InputStream stream;

    public AudioInputStream(InputStream inputStream, AudioFormat format, long length) {
        this.stream = inputStream;
        this.format = format;
    }

    public AudioFormat getFormat() { return format; }
    public long getFrameLength() { return 0; } // Simplified

    @Override
    @SneakyThrows
    public int read() {
        // With no wrapped stream every read reports end of stream as -1, and close does nothing.
        return stream != null ? stream.read() : -1;
    }

    @Override
    @SneakyThrows
    public int read(byte[] b, int off, int len) {
        return stream != null ? stream.read(b, off, len) : -1;
    }

    @Override
    @SneakyThrows
    public void close() {
        if (stream != null) {
            stream.close();
        }
    }
}
