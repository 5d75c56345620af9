/*
 * Holds one item's data: its template id, up to six image parts used to draw it, five-entry stat
 * arrays and display flags. Stats come in pairs: a flat bonus in primaryStats, and a percentage of
 * the player's TerrainMidlet.myInfo.baseStats in statScales. computeStatValues and
 * setStatsFromArray combine the two into statValues, so statValues must be recomputed when base
 * stats change. describeStats and describeSecondaryStats turn the arrays into text, draw renders
 * the inventory icon, and drawParts renders one part from TerrainRenderer.frontImages[kind].
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemData {
    /** Amount of this item being exchanged, not yet confirmed by the server. */
    public long pendingAmount;


    public long itemId;
    /**
     * Each part's source region in frontImages[kind]: partIds is the source x, partValues the
     * source y, and partX and partY the width and height, as drawParts passes them to drawRegion.
     */
    public short[] partIds;
    public short[] partValues;
    public byte[] partX;
    public byte[] partY;
    /**
     * Added to the part's draw position; see drawParts.
     */
    public byte[] partOffsetX;
    public byte[] partOffsetY;
    public byte category;
    public byte slotType;
    public int quantity;
    public Image icon;
    public int useCount;
    /**
     * Besides being set from the constructor's short, this is the key that draw uses to look up
     * the strip image when the item is not locked.
     */
    public long expireTime;
    /**
     * Indexes TerrainRenderer.frontImages and selects the frame size in drawParts; kinds 0 to 9
     * have sizes.
     */
    public byte kind;
    /**
     * minStat and maxStat start at 1. draw prints minStat only when it is above 1, and maxStat
     * when it is above 1, or above 0 for an equipped item.
     */
    public long minStat;
    public long maxStat;
    public int level;
    public String itemName;
    /**
     * When false, draw shows only the strip image keyed by expireTime; when true, it shows icon
     * and the counts.
     */
    public boolean locked;
    public boolean equipped;
    public boolean isSelected;
    public String description;
    public int weight;
    public int durability;
    public byte rarity;
    /**
     * statValues[i] is the combined stat, primaryStats[i] plus statScales[i] percent of the
     * player's base stat i; all three arrays have five entries.
     */
    public short[] statValues;
    public long[] primaryStats;
    public long[] statScales;
    /**
     * Filled by setSecondaryStats from interleaved pairs and printed by describeSecondaryStats: A
     * holds flat values and B holds percentages.
     */
    private long[] secondaryStatsA;
    private long[] secondaryStatsB;
    public int price;
    public int sellPrice;
    public byte expiryDays;
    public byte tier;
    /**
     * 0 makes describeStats list each statScales entry separately; any other value prints only
     * statScales[0], as a single line for all stats.
     */
    public byte isPermanent;
    public boolean hasBonus;
    /** The item's own id (itemId is its template); the server names an item by it. */
    public int id;
    public int instanceId;
    public int typeId;
    public int type;
    public int iconId;
    /** 0 while the item still runs, else expired. */
    public int status;
    /** Days the item still lasts; 0 for an item that does not expire. */
    public int duration;
    public byte drawMode;
    public int plusLevel;
    public int upgradeCount;
    public long[] bonusValues = new long[5];
    /** A material (gem) rather than a part that is worn. */
    public boolean isMaterial;
    public boolean isOwned;
    public boolean enabled = true;
    public boolean highlighted;

    /**
     * Stat arrays get five slots, but the part arrays stay null until they are assigned, and
     * drawParts and copyFrom (reading from this item) need them.
     */
    public ItemData() {
        isSelected = false;
        minStat = 1L;
        maxStat = 1L;
        this.locked = false;
        this.equipped = false;
        this.useCount = 0;
        this.statValues = new short[5];
        this.primaryStats = new long[5];
        this.statScales = new long[5];
        this.secondaryStatsA = new long[5];
        this.secondaryStatsB = new long[5];
    }

    /**
     * Copies the first six entries of each part array into new arrays, so every argument needs at
     * least six entries and longer arrays are cut to six.
     */
    public ItemData(final short itemId, final byte category, final short[] partIds, final short[] partValues, final byte[] partX, final byte[] partY, final byte[] partOffsetX, final byte[] partOffsetY, final short expireTime, final byte slotType) {
        this.isSelected = false;
        this.minStat = 1L;
        this.maxStat = 1L;
        this.locked = false;
        this.equipped = false;
        this.useCount = 0;
        this.statValues = new short[5];
        this.primaryStats = new long[5];
        this.statScales = new long[5];
        this.secondaryStatsA = new long[5];
        this.secondaryStatsB = new long[5];
        this.itemId = itemId;
        this.category = category;
        this.partIds = new short[6];
        this.partValues = new short[6];
        this.partX = new byte[6];
        this.partY = new byte[6];
        this.partOffsetX = new byte[6];
        this.partOffsetY = new byte[6];
        for (int i = 0; i < 6; ++i) {
            this.partIds[i] = partIds[i];
            this.partValues[i] = partValues[i];
            this.partX[i] = partX[i];
            this.partY[i] = partY[i];
            this.partOffsetX[i] = partOffsetX[i];
            this.partOffsetY[i] = partOffsetY[i];
        }
        this.expireTime = expireTime;
        this.slotType = slotType;
    }

    /**
     * statValues[i] = primaryStats[i] + baseStats[i] * statScales[i] / 100; flat 10, base 200 and
     * scale 15 give 10 + 30 = 40. The sum is stored through a short compound assignment, so it is
     * narrowed to 16 bits.
     */
    public final void computeStatValues() {
        for (int i = 0; i < 5; ++i) {
            this.statValues[i] = 0;
            this.statValues[i] += (int) this.primaryStats[i];
            this.statValues[i] += (int) (TerrainMidlet.myInfo.baseStats[i] * this.statScales[i] / 100L);
        }
    }

    /**
     * Copies only the three main stat arrays; the secondary stats and every other field are left
     * as they are.
     */
    public final void copyStatsFrom(final ItemData itemData2) {
        for (int i = 0; i < 5; ++i) {
            this.primaryStats[i] = itemData2.primaryStats[i];
            this.statValues[i] = itemData2.statValues[i];
            this.statScales[i] = itemData2.statScales[i];
        }
    }

    /**
     * transform selects the mode: 0 draws normally, 2 draws mirrored, and any other value draws
     * nothing; it is also passed on to the draw call. part is the part index; x and y are the anchor.
     */
    public final void drawParts(final Graphics graphics, final int transform, final int part, final int x, final int y) {
        // part frame width and height depend on the kind
        int frameHeight = 0;
        int frameWidth = 0;
        // Kinds outside 0 to 9 leave both sizes at 0.
        switch (this.kind) {
            case 9: {
                frameWidth = 24;
                frameHeight = 24;
                break;
            }
            case 8: {
                frameWidth = 24;
                frameHeight = 24;
                break;
            }
            case 7: {
                frameWidth = 32;
                frameHeight = 32;
                break;
            }
            case 6: {
                frameWidth = 29;
                frameHeight = 24;
                break;
            }
            case 5: {
                frameWidth = 24;
                frameHeight = 24;
                break;
            }
            case 4: {
                frameWidth = 24;
                frameHeight = 24;
                break;
            }
            case 3: {
                frameWidth = 30;
                frameHeight = 32;
                break;
            }
            case 2: {
                frameWidth = 24;
                frameHeight = 24;
                break;
            }
            case 1: {
                frameWidth = 24;
                frameHeight = 24;
                break;
            }
            case 0: {
                frameWidth = 24;
                frameHeight = 24;
                break;
            }
        }
        // Parts 6 and above draw nothing.
        if (part < 6) {
            if (transform == 0) {
                // Drawn at x - width/2 + offsetX + 18 (x 100, width 24, offsetX 2 give 108) and
                // y - height + offsetY + 40.
                graphics.drawRegion(TerrainRenderer.frontImages[this.kind], (int)this.partIds[part], (int)this.partValues[part], (int)this.partX[part], (int)this.partY[part], transform, x - frameWidth / 2 + this.partOffsetX[part] + 18, y - frameHeight + this.partOffsetY[part] + 40, 0);
            }
            if (transform == 2) {
                // Mirrored: the offset is subtracted, and anchor 24 (TOP | RIGHT) puts the part's
                // right edge at that point; x 100, width 24 and offsetX 2 give a right edge at 100
                // + 12 - 20 = 92.
                graphics.drawRegion(TerrainRenderer.frontImages[this.kind], (int)this.partIds[part], (int)this.partValues[part], (int)this.partX[part], (int)this.partY[part], transform, x + frameWidth / 2 - (this.partOffsetX[part] + 18), y - frameHeight + this.partOffsetY[part] + 40, 24);
            }
        }
    }

    /**
     * The array interleaves pairs, with flat values at even indices and percentages of the
     * player's base stat at odd ones, one pair per stat, so it holds at most ten entries. {10, 15,
     * 0, 50} with base stats 200 and 40 gives statValues 40 and 20, and stats beyond the pairs
     * given keep their old values.
     */
    public final void setStatsFromArray(final long[] array) {
        int stat = 0;
        for (int i = 0; i < array.length; ++i) {
            if (i % 2 == 0) {
                this.statValues[stat] = 0;
                this.statValues[stat] += (int) array[i];
            } else {
                this.statValues[stat] += (int) ((long) (TerrainMidlet.myInfo.baseStats[stat] * array[i]) / 100L);
                ++stat;
            }
        }
        // The second pass stores the raw pairs so that computeStatValues can rebuild statValues
        // later.
        int primaryIndex = 0;
        int scaleIndex = 0;
        for (int j = 0; j < array.length; ++j) {
            if (j % 2 == 0) {
                this.primaryStats[primaryIndex] = array[j];
                ++primaryIndex;
            } else {
                this.statScales[scaleIndex] = array[j];
                ++scaleIndex;
            }
        }
    }

    /**
     * Zeroes the three main stat arrays; secondary stats are untouched.
     */
    public final void clearStats() {
        for (int i = 0; i < 5; ++i) {
            this.statValues[i] = 0;
            this.statScales[i] = 0L;
            this.primaryStats[i] = 0L;
        }
    }

    /**
     * Copies appearance, identity and stats. All six new part arrays are sized from the source's
     * partIds length, so its other part arrays must be at least that long. Fields not listed here,
     * such as icon, locked, minStat and the secondary stats, stay as they were.
     */
    public final void copyFrom(final ItemData itemData2) {
        this.expireTime = itemData2.expireTime;
        this.kind = itemData2.kind;
        this.category = itemData2.category;
        this.itemId = itemData2.itemId;
        this.expiryDays = itemData2.expiryDays;
        this.partIds = new short[itemData2.partIds.length];
        this.partValues = new short[itemData2.partIds.length];
        this.partX = new byte[itemData2.partIds.length];
        this.partY = new byte[itemData2.partIds.length];
        this.partOffsetX = new byte[itemData2.partIds.length];
        this.partOffsetY = new byte[itemData2.partIds.length];
        for (int i = 0; i < itemData2.partIds.length; ++i) {
            this.partIds[i] = itemData2.partIds[i];
            this.partValues[i] = itemData2.partValues[i];
            this.partX[i] = itemData2.partX[i];
            this.partY[i] = itemData2.partY[i];
            this.partOffsetX[i] = itemData2.partOffsetX[i];
            this.partOffsetY[i] = itemData2.partOffsetY[i];
        }
        this.slotType = itemData2.slotType;
        this.durability = itemData2.durability;
        this.rarity = itemData2.rarity;
        this.copyStatsFrom(itemData2);
    }

    /**
     * Reads exactly ten entries, even indices into secondaryStatsA and odd ones into
     * secondaryStatsB, so array needs at least ten.
     */
    public final void setSecondaryStats(final long[] array) {
        int indexB = 0;
        int indexA = 0;
        for (int i = 0; i < 10; ++i) {
            if (i % 2 == 0) {
                this.secondaryStatsA[indexA] = array[i];
                ++indexA;
            } else {
                this.secondaryStatsB[indexB] = array[i];
                ++indexB;
            }
        }
    }

    /**
     * Flat stats come first, then percentages, expiry and tier. Every part after the first flat
     * stat begins with a space, so the text starts with a space when primaryStats[0] is 0. Flat
     * {5, 0, 0, 0, 0}, scales {0, 10, 0, 0, 0}, isPermanent 0, expiryDays 3 and tier 2 give
     * "<first> +5. <second> +10%. <expiry>: 3. <tier> 2.".
     */
    public final String describeStats() {
        String s = "";
        if (this.primaryStats[0] != 0) {
            s = s + Strings.firstStatName() + " +" + this.primaryStats[0] + '.';
        }
        if (this.primaryStats[1] != 0) {
            s = s + ' ' + Strings.secondStatName() + " +" + this.primaryStats[1] + '.';
        }
        if (this.primaryStats[2] != 0) {
            s = s + ' ' + Strings.thirdStatName() + " +" + this.primaryStats[2] + '.';
        }
        if (this.primaryStats[3] != 0) {
            s = s + ' ' + Strings.fourthStatName() + " +" + this.primaryStats[3] + '.';
        }
        if (this.primaryStats[4] != 0) {
            s = s + ' ' + Strings.fifthStatName() + " +" + this.primaryStats[4] + '.';
        }
        String string = s;
        if (this.isPermanent == 0) {
            if (this.statScales[0] != 0) {
                string = string + ' ' + Strings.firstStatName() + " +" + this.statScales[0] + "%.";
            }
            if (this.statScales[1] != 0) {
                string = string + ' ' + Strings.secondStatName() + " +" + this.statScales[1] + "%.";
            }
            if (this.statScales[2] != 0) {
                string = string + ' ' + Strings.thirdStatName() + " +" + this.statScales[2] + "%.";
            }
            if (this.statScales[3] != 0) {
                string = string + ' ' + Strings.fourthStatName() + " +" + this.statScales[3] + "%.";
            }
            if (this.statScales[4] != 0) {
                string = string + ' ' + Strings.fifthStatName() + " +" + this.statScales[4] + "%.";
            }
        } else {
            string += ' ' + String.format("+%d%% t\u1ea5t c\u1ea3 c\u00e1c thu\u1ed9c t\u00ednh", new Long(this.statScales[0]));
        }
        // With expiryDays 0, a fixed sentence replaces the day count.
        if (this.expiryDays != 0) {
            string = string + ' ' + Strings.expiryLabel() + ": " + this.expiryDays + '.';
        } else {
            string += " H\u1ebft h\u1ea1n s\u1eed d\u1ee5ng .";
        }
        string = string + ' ' + Strings.tierLabel() + ' ' + this.tier;
        string += '.';
        return string;
    }

    /**
     * Flat values from secondaryStatsA come first, then percentages from secondaryStatsB, each
     * followed by a space; the result is an empty string when all ten values are 0.
     */
    public final String describeSecondaryStats() {
        String str = "";
        if (this.secondaryStatsA[0] != 0) {
            str = str + Strings.firstStatName() + " +" + this.secondaryStatsA[0] + ' ';
        }
        if (this.secondaryStatsA[1] != 0) {
            str = str + ' ' + Strings.secondStatName() + " +" + this.secondaryStatsA[1] + ' ';
        }
        if (this.secondaryStatsA[2] != 0) {
            str = str + ' ' + Strings.thirdStatName() + " +" + this.secondaryStatsA[2] + ' ';
        }
        if (this.secondaryStatsA[3] != 0) {
            str = str + ' ' + Strings.fourthStatName() + " +" + this.secondaryStatsA[3] + ' ';
        }
        if (this.secondaryStatsA[4] != 0) {
            str = str + ' ' + Strings.fifthStatName() + " +" + this.secondaryStatsA[4] + ' ';
        }
        if (secondaryStatsB[0] != 0) {
            str = str + ' ' + Strings.firstStatName() + " +" + secondaryStatsB[0] + "% ";
        }
        if (secondaryStatsB[1] != 0) {
            str = str + ' ' + Strings.secondStatName() + " +" + secondaryStatsB[1] + "% ";
        }
        if (secondaryStatsB[2] != 0) {
            str = str + ' ' + Strings.thirdStatName() + " +" + secondaryStatsB[2] + "% ";
        }
        if (secondaryStatsB[3] != 0) {
            str = str + ' ' + Strings.fourthStatName() + " +" + secondaryStatsB[3] + "% ";
        }
        if (secondaryStatsB[4] != 0) {
            str = str + ' ' + Strings.fifthStatName() + " +" + secondaryStatsB[4] + "%";
        }
        return str;
    }

    /**
     * Draws centred on (x + 8, y + 8) with anchor 3 (HCENTER | VCENTER). Nothing is drawn while
     * EquipmentScreen.iconImage is null, and any exception is printed rather than passed on to the
     * caller.
     */
    public final void draw(final Graphics graphics, int x, int y, final int plusLevel) {
        try {
            if (EquipmentScreen.iconImage == null) {
                return;
            }
            // A positive plusLevel adds the highlight effects and sets the colour before the icon is
            // drawn.
            if (plusLevel > 0) {
                OrbitSpinner.instance().drawPlus(x, y, plusLevel, graphics);
                OrbitSpinner.instance().drawOrbit(x + 7, y + 9, plusLevel, graphics);
                graphics.setColor(16767817);
            }
            // Unlocked items show only the strip image and return before the counts are drawn.
            if (!this.locked) {
                graphics.drawImage((Image) Image.strips.get((short) this.expireTime), x + 8, y + 8, 3);
                return;
            }
            if (this.icon != null) {
                graphics.drawImage(this.icon, x + 8, y + 8, 3);
            }
            if (this.minStat > 1L) {
                TextRenderer.countRenderer.drawString(graphics, String.valueOf(this.minStat), x + 11, y + 11, 0);
            }
            // maxStat is printed at the top of the cell, above 1 for unequipped items and above 0
            // for equipped ones.
            if (this.maxStat > 1L && !this.equipped || this.maxStat > 0L && this.equipped) {
                TextRenderer.valueRenderer.drawString(graphics, String.valueOf(this.maxStat), x + 11, y, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
