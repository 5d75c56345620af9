/*
 * Holds the parameters of an audio format exactly as passed to the constructor, with getters for
 * four of them. Nothing is checked or derived: frame size is stored as given, e.g. AudioSystem's
 * default passes 16-bit mono with a frame size of 2.
 */
package sound;

public class AudioFormat {
    private Encoding encoding;
    private float sampleRate;
    private int sampleSizeInBits;
    private int channels;
    private int frameSize;
    private float frameRate;
    private boolean bigEndian;

    public AudioFormat(Encoding encoding, float sampleRate, int sampleSizeInBits, int channels,
                        int frameSize, float frameRate, boolean bigEndian) {
        this.encoding = encoding;
        this.sampleRate = sampleRate;
        this.sampleSizeInBits = sampleSizeInBits;
        this.channels = channels;
        this.frameSize = frameSize;
        this.frameRate = frameRate;
        this.bigEndian = bigEndian;
    }

    public int getChannels() { return channels; }
    public Encoding getEncoding() { return encoding; }
    public int getFrameSize() { return frameSize; }
    public float getSampleRate() { return sampleRate; }
}
