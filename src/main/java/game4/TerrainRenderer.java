/*
 * Assembles a figure from five item templates and draws them around a body sprite. The static
 * glassList, set through setGlassList, holds ItemList groups by type; each holds GlassGroup lists
 * by subtype, and each of those holds ItemData entries. Lookups walk these three levels. The
 * constructor copies one template per part from a row of data, and paint layers parts 0 and 4
 * under the sprite and parts 1, 2 and 3 over it.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TerrainRenderer {
    public static Vector glassList;
    public static Image[] frontImages = new Image[10];
    public static Image[] backImages = new Image[10];
    public ItemData[] parts;

    /**
     * Each data row is type, subtype, id. Type and subtype are cast to byte, so values outside
     * -128 to 127 wrap. A part stays null when no template matches. glassList must be set first,
     * or the lookup throws.
     */
    public TerrainRenderer(short[][] data) {
        this.parts = new ItemData[5];
        this.parts[0] = TerrainRenderer.copyGlass((byte) data[0][0], (byte) data[0][1], data[0][2]);
        this.parts[1] = TerrainRenderer.copyGlass((byte) data[1][0], (byte) data[1][1], data[1][2]);
        this.parts[2] = TerrainRenderer.copyGlass((byte) data[2][0], (byte) data[2][1], data[2][2]);
        this.parts[3] = TerrainRenderer.copyGlass((byte) data[3][0], (byte) data[3][1], data[3][2]);
        this.parts[4] = TerrainRenderer.copyGlass((byte) data[4][0], (byte) data[4][1], data[4][2]);
    }

    /**
     * Returns the shared template itself after setting its kind to type, or null when no match is
     * found. If a GlassGroup with the matching subtype lacks the id, the outer loop moves on, so
     * later groups with the same subtype are still searched.
     */
    public static ItemData findGlass(byte type, byte subType, long id) {
        ItemList list = TerrainRenderer.findGlassGroup(type);
        if(list == null) {
            return null;
        }
        int index = 0;
        while(index < list.items.size()) {
            GlassGroup group = (GlassGroup)list.items.elementAt(index);
            if(group != null) {
                if(group.type != subType) {
                    ++index;
                    continue;
                }
                int innerIndex = 0;
                while(innerIndex < group.items.size()) {
                    ItemData item = (ItemData)group.items.elementAt(innerIndex);
                    if(item == null) {
                        ++innerIndex;
                        continue;
                    }
                    if(item.itemId != id) {
                        ++innerIndex;
                        continue;
                    }
                    item.kind = type;
                    return item;
                }
            }
            ++index;
        }
        return null;
    }

    public static void setGlassList(Vector list) {
        TerrainRenderer.glassList = list;
        new StringBuffer("[c] GLASS SIZE= ").append(TerrainRenderer.glassList.size());
    }

    /**
     * Copies the template's fields into a new ItemData so each figure has its own part. Array
     * fields such as partIds are assigned by reference, so changing their contents changes the
     * template and every copy.
     */
    public static ItemData copyGlass(byte type, byte subType, long id) {
        ItemData copy = new ItemData();
        ItemData source = TerrainRenderer.findGlass(type, subType, id);
        if(source != null) {
            copy.kind = source.kind;
            copy.category = source.category;
            copy.itemId = source.itemId;
            copy.description = source.description;
            copy.expiryDays = source.expiryDays;
            copy.partIds = source.partIds;
            copy.partValues = source.partValues;
            copy.partX = source.partX;
            copy.partY = source.partY;
            copy.partOffsetX = source.partOffsetX;
            copy.partOffsetY = source.partOffsetY;
            copy.rarity = source.rarity;
            copy.expireTime = source.expireTime;
            copy.hasBonus = source.hasBonus;
            copy.quantity = source.quantity;
            copy.slotType = source.slotType;
            copy.weight = source.weight;
            return copy;
        }
        return null;
    }

    /**
     * Returns the first non-null list whose type matches; null entries are skipped.
     */
    public static ItemList findGlassGroup(byte type) {
        int i = 0;
        while(i < TerrainRenderer.glassList.size()) {
            ItemList list = (ItemList)TerrainRenderer.glassList.elementAt(i);
            if(list == null) {
                ++i;
                continue;
            }
            if(list.type != type) {
                ++i;
                continue;
            }
            return list;
        }
        return null;
    }

    /**
     * Anchor 33 is HCENTER plus BOTTOM, so x and y mark the bottom centre of each drawn layer.
     */
    public final void paint(Graphics g, int transform, int frame, int x, int y) {
        try {
            if(this.parts[0] != null) {
                this.parts[0].drawParts(g, transform, frame, x, y);
            }
            if(this.parts[4] != null) {
                this.parts[4].drawParts(g, transform, frame, x, y);
            }
            // the sprite sheet holds 10 frames stacked vertically
            Image img = Unit.sprites[this.parts[0].kind];
            int width = img.getWidth();
            // For a 400-pixel-high sheet, each frame is 40 pixels high, so frame 3 is cut from y
            // 120.
            int height = img.getHeight() / 10;
            g.drawRegion(img, 0, frame * height, width, height, transform, x, y, 33);
            if(this.parts[1] != null) {
                this.parts[1].drawParts(g, transform, frame, x, y);
            }
            if(this.parts[2] != null) {
                this.parts[2].drawParts(g, transform, frame, x, y);
            }
            if(this.parts[3] == null) {
                return;
            }
            this.parts[3].drawParts(g, transform, frame, x, y);
        }
        catch(Exception e) {
        }
    }
}
