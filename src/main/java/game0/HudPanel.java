/*
 * Draws a unit's equipment as layered sprites and looks items up in a shared catalogue. The
 * catalogue, glassList, holds ItemSlot groups, each holding ItemRow rows of ItemData, and
 * findGroup, findItem and copyItem walk it by group kind, row kind and uid. The constructor copies
 * five catalogue entries into parts, and paint draws parts 0 and 4, then a frame from the unit
 * sheet, then parts 1 to 3 on top. setGlassList has to run before any lookup, since findGroup
 * reads glassList without a null check.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudPanel {
    public static Vector glassList;
    public static Image[] tileImages = new Image[10];
    public static Image[] iconImages = new Image[10];
    /**
     * Five equipment copies; an entry is null when its item is not in the catalogue.
     */
    public ItemData[] parts;

    /**
     * Each row of slots holds group type, row kind and uid, the first two truncated to byte; at
     * least five rows of three values are needed.
     */
    public HudPanel(short[][] slots) {
        this.parts = new ItemData[5];
        this.parts[0] = copyItem((byte) slots[0][0], (byte) slots[0][1], slots[0][2]);
        this.parts[1] = copyItem((byte) slots[1][0], (byte) slots[1][1], slots[1][2]);
        this.parts[2] = copyItem((byte) slots[2][0], (byte) slots[2][1], slots[2][2]);
        this.parts[3] = copyItem((byte) slots[3][0], (byte) slots[3][1], slots[3][2]);
        this.parts[4] = copyItem((byte) slots[4][0], (byte) slots[4][1], slots[4][2]);
    }

    /**
     * Returns the catalogue's own entry, not a copy, and stamps its iconType with groupType on the
     * way; null when the group, row or uid is absent.
     */
    public static ItemData findItem(byte groupType, byte subType, long id) {
        ItemSlot el = findGroup(groupType);
        if (el == null) {
            return null;
        } else {
            for (int i = 0; i < el.items.size(); i++) {
                ItemRow row = (ItemRow) el.items.elementAt(i);
                if (row != null && row.kind == subType) {
                    for (int j = 0; j < row.items.size(); j++) {
                        ItemData item = (ItemData) row.items.elementAt(j);
                        if (item != null && item.uid == id) {
                            item.iconType = groupType;
                            return item;
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * The second parameter is passed to drawRegion as the transform and the fourth and fifth as
     * destination x and y, while sx picks the unit frame.
     */
    public final void paint(Graphics g, int y, int sx, int sy, int x) {
        // Any exception, such as a null parts[0] when its iconType is read, ends painting silently
        // and leaves the later layers undrawn.
        try {
            if (this.parts[0] != null) {
                this.parts[0].drawSlot(g, y, sx, sy, x);
            }

            if (this.parts[4] != null) {
                this.parts[4].drawSlot(g, y, sx, sy, x);
            }

            // the unit sheet holds 10 frames stacked vertically
            Image img = Gunner.unitImages[this.parts[0].iconType];
            int rw = img.getWidth();
            // For a sheet 400 pixels high each frame is 40 pixels, so sx 3 draws rows 120 to 159.
            int uH = img.getHeight() / 10;
            // Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so the frame is centred on the
            // destination x with its bottom edge on the destination y.
            g.drawRegion(img, 0, sx * uH, rw, uH, y, sy, x, 33);
            if (this.parts[1] != null) {
                this.parts[1].drawSlot(g, y, sx, sy, x);
            }

            if (this.parts[2] != null) {
                this.parts[2].drawSlot(g, y, sx, sy, x);
            }

            if (this.parts[3] != null) {
                this.parts[3].drawSlot(g, y, sx, sy, x);
            }
        } catch (Exception e) {
        }

    }

    public static void setGlassList(Vector list) {
        glassList = list;
        new StringBuffer("[c] GLASS SIZE= ").append(glassList.size());
    }

    /**
     * Copies the catalogue entry field by field into a new ItemData, so later changes to the
     * copy's fields leave the catalogue entry as it was; returns null when the item is not found.
     */
    public static ItemData copyItem(byte groupType, byte subType, long id) {
        ItemData data = new ItemData();
        ItemData el = findItem(groupType, subType, id);
        if (el != null) {
            data.iconType = el.iconType;
            data.rarity = el.rarity;
            data.uid = el.uid;
            data.description = el.description;
            data.expiry = el.expiry;
            data.slotIds = el.slotIds;
            data.slotSubIds = el.slotSubIds;
            data.slotX = el.slotX;
            data.slotY = el.slotY;
            data.slotOffsetX = el.slotOffsetX;
            data.slotOffsetY = el.slotOffsetY;
            data.type = el.type;
            data.iconId = el.iconId;
            data.rank = el.rank;
            data.count = el.count;
            data.quality = el.quality;
            data.weight = el.weight;
            return data;
        } else {
            return null;
        }
    }

    /**
     * Returns the first group whose kind matches, or null when none does.
     */
    public static ItemSlot findGroup(byte groupType) {
        for (int i = 0; i < glassList.size(); i++) {
            ItemSlot el = (ItemSlot) glassList.elementAt(i);
            if (el != null && el.kind == groupType) {
                return el;
            }
        }

        return null;
    }
    /** A copy of the catalogue item id for the gunner's equipment slot. */
    public static ItemData createItem(int gunnerId, int slot, long itemId) {
        return copyItem((byte) gunnerId, (byte) slot, itemId);
    }

    /** The gunner class' item group, which carries its stat multiplier. */
    public static ItemSlot getClassInfo(int gunnerId) {
        return findGroup((byte) gunnerId);
    }

    /** Marks the item as worn in the gunner's slot. */
    public static void setEquipped(int gunnerId, int slot, int itemId) {
        // itemId is widened to long for the uid comparison.
        ItemData item = findItem((byte) gunnerId, (byte) slot, itemId);
        if (item != null) {
            item.slot = (byte) slot;
        }
    }
}
