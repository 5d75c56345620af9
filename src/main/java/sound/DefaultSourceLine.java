/*
 * Tracks open, started and frame-position state for a source line; start takes effect only after
 * open has run.
 */
package sound;

public class DefaultSourceLine implements SourceLine {
    private boolean opened = false;
    private boolean started = false;
    private long framePosition = 0;
    private AudioFormat format;
    private int bufferSize = 0;

    @Override
    public void start() {
        if (opened) {
            started = true;
        }
    }

    @Override
    public void setFramePosition(long pos) {
        framePosition = pos;
    }

    @Override
    public void open(AudioInputStream stream) {
        // The stream must not be null, since its format is read here.
        opened = true;
        format = stream.getFormat();
    }

    @Override
    public void addLineListener(LineListener l) {
        // Simplified implementation
    }
}
