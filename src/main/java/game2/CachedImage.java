package game2;

import javax.microedition.lcdui.Image;

/**
 * An image paired with its id, the key the caches look it up by.
 */
public final class CachedImage {
    public Image image;
    public long imageId;

    public CachedImage(Image image, long imageId) {
        this.image = image;
        this.imageId = imageId;
    }
}
