/*
 * Pairs an image with a long count, both public and set by the constructor.
 */
package game0;

import javax.microedition.lcdui.Image;

public final class ItemEntry {
    public Image item;
    public long count;

    public ItemEntry(Image item, long count) {
        super();
        this.item = item;
        this.count = count;
    }
}
