/*
 * Looks up equipment items in a static catalogue of groups and keeps per-instance copies of five
 * of them for drawing. Each group has a type byte and holds buckets keyed by part id, which hold
 * items keyed by code. setGlassList must install the catalogue before any lookup, since
 * findGlassGroup walks it with no null check. The constructor fills each slot from a row of
 * (group, part, code) values, and a row with no match leaves that slot null. paintGlass draws
 * slots 0 and 4, then a frame of the unit sheet, then slots 1 to 3 on top.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GlassSlots {
    public static Vector glassList;
    public static Image[] glassImages = new Image[10];
    public static Image[] im2 = new Image[10];
    public EquipItem[] slots;

    /**
     * Finds the bucket whose id equals part, then the item whose code equals code, and the first
     * match wins. Its category is overwritten with character before it is returned, so the shared
     * catalogue entry itself changes.
     */
    public static EquipItem findGlass(byte character, byte part, long code) {
        GlassGroup group = findGlassGroup(character);
        if (group == null) {
            return null;
        }

        for (int i = 0; i < group.items.size(); i++) {
            ItemBucket list = (ItemBucket) group.items.elementAt(i);
            if (list != null && list.id == part) {
                for (int j = 0; j < list.items.size(); j++) {
                    EquipItem item = (EquipItem) list.items.elementAt(j);
                    if (item != null && item.code == code) {
                        item.category = character;
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public static void setGlassList(Vector vec) {
        glassList = vec;
        new StringBuffer("[c] GLASS SIZE= ").append(glassList.size());
    }

    /**
     * gs needs at least five rows of three values, and each value is narrowed to a byte, so a part
     * of 300 becomes 44.
     */
    public GlassSlots(short gs[][]) {
        slots = new EquipItem[5];
        slots[0] = copyGlass((byte)gs[0][0], (byte)gs[0][1], (long)gs[0][2]);
        slots[1] = copyGlass((byte)gs[1][0], (byte)gs[1][1], (long)gs[1][2]);
        slots[2] = copyGlass((byte)gs[2][0], (byte)gs[2][1], (long)gs[2][2]);
        slots[3] = copyGlass((byte)gs[3][0], (byte)gs[3][1], (long)gs[3][2]);
        slots[4] = copyGlass((byte)gs[4][0], (byte)gs[4][1], (long)gs[4][2]);
    }

    /**
     * Builds a new item field by field so the slot is a separate object from the catalogue entry.
     * With no match it returns null rather than the empty item.
     */
    public static EquipItem copyGlass(byte character, byte part, long code) {
        EquipItem result = new EquipItem();
        EquipItem source = findGlass(character, part, code);
        if (source != null) {
            result.category = source.category;
            result.kind = source.kind;
            result.code = source.code;
            result.description = source.description;
            result.expiryDays = source.expiryDays;
            result.sheetX = source.sheetX;
            result.sheetY = source.sheetY;
            result.partWidth = source.partWidth;
            result.partHeight = source.partHeight;
            result.partOffsetX = source.partOffsetX;
            result.partOffsetY = source.partOffsetY;
            result.quality = source.quality;
            result.cost = source.cost;
            result.maxStack = source.maxStack;
            result.minLevel = source.minLevel;
            result.rarity = source.rarity;
            result.weight = source.weight;
            return result;
        }
        return null;
    }

    public static GlassGroup findGlassGroup(byte b) {
        // Returns the first group with a matching type, so any later group with the same type is
        // never reached.
        for (int i = 0; i < glassList.size(); i++) {
            GlassGroup grp = (GlassGroup)glassList.elementAt(i);
            if (grp != null && grp.type == b) {
                return grp;
            }
        }
        return null;
    }

    public final void paintGlass(Graphics g, int x, int y, int anchor, int vOffset) {
        try {
            if (slots[0] != null) {
                slots[0].drawItem(g, x, y, anchor, vOffset);
            }
            if (slots[4] != null) {
                slots[4].drawItem(g, x, y, anchor, vOffset);
            }

            // the sheet holds 10 frames stacked vertically
            if (slots[0] != null) {
                // The sheet is chosen by slot 0's category, which findGlass set to the group byte.
                Image img = Unit.unitImages[slots[0].category];
                int imgWidth = img.getWidth();
                // Each frame is a tenth of the sheet height, so on a 400-pixel sheet a y of 3
                // picks rows 120 to 159.
                int cellHeight = img.getHeight() / 10;
                // In drawRegion's argument order, x, anchor and vOffset act as the transform and
                // the destination x and y, and 33 is HCENTER|BOTTOM.
                g.drawRegion(img, 0, y * cellHeight, imgWidth, cellHeight, x, anchor, vOffset, 33);
            }

            if (slots[1] != null) {
                slots[1].drawItem(g, x, y, anchor, vOffset);
            }
            if (slots[2] != null) {
                slots[2].drawItem(g, x, y, anchor, vOffset);
            }
            if (slots[3] != null) {
                slots[3].drawItem(g, x, y, anchor, vOffset);
            }
        } catch (Exception e) {
        }
    }

    /** Draws the equipment of a unit, one item over the other, in the given pose frame. */
    public final void draw(Graphics g, int transform, int frame, int x, int y) {
        // Slots are drawn from 0 to 4, so later slots cover earlier ones, and a slot with a null
        // sheetX is skipped.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].sheetX != null) {
                slots[i].drawItem(g, transform, frame, x, y);
            }
        }
    }
}
