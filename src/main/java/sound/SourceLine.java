/*
 * Adds opening from an audio stream, starting and frame positioning to Line.
 */
package sound;

public interface SourceLine extends Line {
    void start();
    void setFramePosition(long pos);
    void open(AudioInputStream stream);
}
