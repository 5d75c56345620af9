package audio;

import java.io.IOException;
import java.io.InputStream;

/**
 * The MIDP name of the player factory.
 */
public final class Manager {
    private Manager() {}

    public static Player createPlayer(InputStream in, String contentType) throws IOException {
        return AudioPlayerFactory.createPlayer(in, contentType);
    }
}
