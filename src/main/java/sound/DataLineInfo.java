/*
 * Describes a line with one supported format and a buffer size used as both the minimum and the
 * maximum.
 */
package sound;

public class DataLineInfo extends LineInfo {
    private AudioFormat[] formats;
    private int minBufferSize;
    private int maxBufferSize;

    public DataLineInfo(Class lineClass, AudioFormat format, int bufferSize) {
        super(lineClass);
        this.formats = new AudioFormat[] { format };
        this.minBufferSize = bufferSize;
        this.maxBufferSize = bufferSize;
    }
}
