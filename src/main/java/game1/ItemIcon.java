package game1;

import javax.microedition.lcdui.Image;

/**
 * An image kept by id (the time it was asked for) in the image registry.
 */
public final class ItemIcon {
    public long time;
    public Image image;

    public ItemIcon(long time, Image image) {
        this.time = time;
        this.image = image;
    }
}
