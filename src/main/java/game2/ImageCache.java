/*
 * Caches up to 20 images, found by imageId through a linear scan. Below 20 entries, new images are
 * appended; once full, index 19 is dropped and the new image is inserted at index 0, so the size
 * stays at 20.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    private Vector entries = new Vector();

    public final void put(CachedImage image) {
        if (this.entries.size() < 20) {
            this.entries.addElement(image);
        } else {
            this.entries.removeElementAt(19);
            this.entries.insertElementAt(image, 0);
        }
    }

    /**
     * put never checks ids, so duplicates can exist; contains and getImage both stop at the first
     * match, and getImage returns null when none matches.
     */
    public final boolean contains(int id) {
        if (this.entries.size() == 0) {
            return false;
        } else {
            CachedImage entry = null;

            for(int i = 0; i < this.entries.size(); ++i) {
                entry = (CachedImage)this.entries.elementAt(i);
                if (entry.imageId == id) {
                    return true;
                }
            }

            return false;
        }
    }

    public final Image getImage(int id) {
        for(int i = 0; i < this.entries.size(); ++i) {
            CachedImage entry;
            if ((entry = (CachedImage)this.entries.elementAt(i)).imageId == id) {
                return entry.image;
            }
        }

        return null;
    }
}
