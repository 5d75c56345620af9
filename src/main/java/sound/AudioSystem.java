/*
 * Static helpers that wrap a stream in an AudioInputStream, with a given format or a default one,
 * and create source lines.
 */
package sound;

import java.io.InputStream;

public class AudioSystem {

    public static AudioInputStream createAudioInputStream(AudioFormat fmt, InputStream inputStream) {
        return new AudioInputStream(inputStream, fmt, 0);
    }

    public static AudioInputStream createDefaultStream(InputStream inputStream) {
        // Create a default format for playback
        AudioFormat defaultFormat = new AudioFormat(
            Encoding.PCM_SIGNED, 44100.0f, 16, 1, 2, 44100.0f, false);
        // The default is signed 16-bit mono at 44100 Hz, little-endian, two bytes per frame.
        return new AudioInputStream(inputStream, defaultFormat, 0);
    }

    public static Line createLine(DataLineInfo info) {
        return new DefaultSourceLine();
    }
}
