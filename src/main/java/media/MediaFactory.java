/*
 * Static creators that each return a fresh Decoder, Player or Channel; createDecoder does not read
 * the stream it is given.
 */
package media;

import java.io.InputStream;

public class MediaFactory {
    public static Decoder createDecoder(InputStream stream) {
        return new Decoder();
    }

    public static Player createPlayer() {
        return new Player();
    }

    public static Channel createChannel() {
        return new Channel();
    }
}
