package audio;

import java.io.IOException;
import java.io.InputStream;

/**
 * The MIDP name of the player factory; a(...) is the name some MIDlets call createPlayer by.
 */
public final class Manager {
    private Manager() {}

    public static Player createPlayer(InputStream in, String contentType) throws IOException {
        return AudioPlayerFactory.createPlayer(in, contentType);
    }

    public static Player a(InputStream in, String contentType) throws IOException {
        return createPlayer(in, contentType);
    }
}
