/*
 * Keeps images by id in a vector, newest first. Add puts each entry at the front and, once 20 are
 * held, drops the last one first. Lookups scan from the front.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The last 20 images fetched by id (clan icons, avatars, episode pictures); when full, the
 * oldest entry makes room.
 */
public final class RecentItemsCache {
    public static final int LIMIT = 20;
    private final Vector items = new Vector();

    public void add(Episode entry) {
        if (this.items.size() >= LIMIT) {
            this.items.removeElementAt(this.items.size() - 1);
        }
        this.items.insertElementAt(entry, 0);
    }

    public void add(long id, Image image) {
        Episode entry = new Episode();
        // The id is cast to short, so an id outside the short range is stored changed and a later
        // lookup with the full long id will not find it.
        entry.id = (short) id;
        entry.image = image;
        add(entry);
    }

    public boolean contains(long id) {
        return find(id) != null;
    }

    private Episode find(long id) {
        // Scans from the newest entry, so when an id was added twice the latest image wins.
        for (int i = 0; i < this.items.size(); i++) {
            Episode e = (Episode) this.items.elementAt(i);
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    public Image getImage(long id) {
        Episode e = find(id);
        return e == null ? null : e.image;
    }

    public Image get(long id) {
        return getImage(id);
    }

    public int size() {
        return this.items.size();
    }
}
