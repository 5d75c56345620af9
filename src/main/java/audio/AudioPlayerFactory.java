package audio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes players from a stream and its content type (such as "audio/x-wav").
 */
public final class AudioPlayerFactory {
    private AudioPlayerFactory() {}

    public static AudioPlayer createPlayer(InputStream in, String contentType) throws IOException {
        return new AudioPlayer(in, contentType);
    }
}
