/*
 * Builds and paints a five-part item composite, each part a copy of an item looked up in the
 * static glassList. glassList holds ItemSlot groups keyed by kind, each holding ItemBucket entries
 * keyed by type, each holding Items keyed by itemId; findGlassGroup, findGlass and copyGlass walk
 * those levels in turn. setGlassList must run before any GlassSet is built, since every lookup
 * reads glassList directly.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GlassSet {

    /**
     * Filled by the constructor in data row order; an entry is null when its lookup found no
     * match.
     */
    public Item[] parts;
    public static Vector glassList;

    /**
     * Layers part 0 and part 4, then a texture strip, then parts 1 to 3 on top.
     */
    public final void paint(Graphics g, int x, int row, int y, int flags) {
        try {
            if (parts[0] != null) parts[0].drawSlot(g, x, row, y, flags);
            Item frame = parts[4];
            if (frame != null) parts[4].drawSlot(g, x, row, y, flags);
            // The strip texture is picked by part 0's category; when part 0 is null this throws
            // and the empty catch ends painting, so parts 1 to 3 are not drawn.
            Image tex = Tank.textures[parts[0].category];
            int imgW = tex.getWidth();
            // The texture holds 10 equal horizontal strips and row picks one: a 200-pixel-high
            // texture gives 20-pixel strips, and row 3 starts at y 60.
            int imgH = tex.getHeight() / 10;
            int srcY = row * imgH;
            g.drawRegion(tex, 0, srcY, imgW, imgH, x, y, flags, 33);
            if (parts[1] != null) parts[1].drawSlot(g, x, row, y, flags);
            if (parts[2] != null) parts[2].drawSlot(g, x, row, y, flags);
            if (parts[3] != null) parts[3].drawSlot(g, x, row, y, flags);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns a new Item with the stored match's fields, or null when none exists; array fields
     * are assigned by reference, so the copy shares them with the stored item.
     */
    public static Item copyGlass(byte category, byte type, long itemId) {
        Item result = new Item();
        Item src = findGlass(category, type, itemId);
        if (src == null) return null;
        result.category = src.category;
        result.slot = src.slot;
        result.itemId = src.itemId;
        result.label = src.label;
        result.expiryDays = src.expiryDays;
        result.spriteIds = src.spriteIds;
        result.frameIds = src.frameIds;
        result.offsetsX = src.offsetsX;
        result.offsetsY = src.offsetsY;
        result.dx = src.dx;
        result.dy = src.dy;
        result.rarity = src.rarity;
        result.value = src.value;
        result.zIndex = src.zIndex;
        result.maxHp = src.maxHp;
        result.quality = src.quality;
        result.sortOrder = src.sortOrder;
        return result;
    }

    public static void setGlassList(Vector list) {
        glassList = list;
        new StringBuffer().append("[c] GLASS SIZE= ").append(glassList.size());
    }

    /**
     * Scans the category's group for a bucket of the given type, then that bucket for the itemId,
     * returning the first match; the stored item's category is overwritten with the requested one
     * first.
     */
    public static Item findGlass(byte category, byte type, long itemId) {
        ItemSlot slot = findGlassGroup(category);
        if (slot == null) return null;
        for (int i = 0; i < slot.items.size(); i++) {
            ItemBucket bucket = (ItemBucket) slot.items.elementAt(i);
            if (bucket != null && bucket.type == type) {
                for (int j = 0; j < bucket.items.size(); j++) {
                    Item item = (Item) bucket.items.elementAt(j);
                    if (item != null && item.itemId == itemId) {
                        item.category = category;
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public static ItemSlot findGlassGroup(byte category) {
        for (int i = 0; i < glassList.size(); i++)
            if (glassList.elementAt(i) != null && ((ItemSlot) glassList.elementAt(i)).kind == category)
                return (ItemSlot) (glassList.elementAt(i));
        return null;
    }

    public static Image[] imageCacheB = new Image[10];
    public static Image[] imageCacheA = new Image[10];

    /**
     * data needs five rows of category, type and itemId; the first two are narrowed to byte and
     * the id widened to long.
     */
    public GlassSet(short[][] data) {
        parts = new Item[5];
        parts[0] = copyGlass((byte) data[0][0], (byte) data[0][1], data[0][2]);
        parts[1] = copyGlass((byte) data[1][0], (byte) data[1][1], data[1][2]);
        parts[2] = copyGlass((byte) data[2][0], (byte) data[2][1], data[2][2]);
        parts[3] = copyGlass((byte) data[3][0], (byte) data[3][1], data[3][2]);
        parts[4] = copyGlass((byte) data[4][0], (byte) data[4][1], data[4][2]);
    }
}
