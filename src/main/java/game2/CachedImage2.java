package game2;

import javax.microedition.lcdui.Image;

/**
 * An image paired with the time it was stored.
 */
public final class CachedImage2 {
    public Image image;
    public long timestamp;

    public CachedImage2(Image image, long timestamp) {
        this.image = image;
        this.timestamp = timestamp;
    }
}
