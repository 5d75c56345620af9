package game2;

import javax.microedition.lcdui.v;

/**
 * An image paired with the time it was stored.
 */
public final class CachedImage2 {
    public v image;
    public long timestamp;

    public CachedImage2(v image, long timestamp) {
        this.image = image;
        this.timestamp = timestamp;
    }
}
