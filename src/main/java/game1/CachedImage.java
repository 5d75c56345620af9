package game1;

import javax.microedition.lcdui.Image;

/**
 * An image the map cache keeps by its id.
 */
public final class CachedImage
{
    public Image image;
    public long id;

    public CachedImage(Image image, long id)
    {
        this.image = image;
        this.id = id;
    }
}
