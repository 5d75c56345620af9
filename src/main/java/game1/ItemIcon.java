package game1;

import javax.microedition.lcdui.Image;

/**
 * An item's icon, kept by the item's id in the image registry.
 */
public final class ItemIcon {
    public long itemId;
    public Image image;

    public ItemIcon(long itemId, Image image) {
        this.itemId = itemId;
        this.image = image;
    }
}
