/*
 * Holds one item's identity, six per-frame draw regions, five stats and its display counts, and
 * turns them into text and drawings. Stats come as flat and percent-of-player pairs. setStats or
 * computeValues fold each pair into statValues using the local player's stat row in
 * TerrainMidlet.myInfo, and describeStats and describeBonus render them as one line of text.
 * drawSlot draws one frame region from HudPanel's tile images, and drawItem draws the icon with
 * its counts. copyFrom and copyStats duplicate another item's values into this item's own arrays.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemData {
    public long iconId;
    /**
     * Picks the image in HudPanel.tileImages and the sprite size that drawSlot uses.
     */
    public byte iconType;
    public byte rarity;
    public long uid;
    /**
     * Zero makes describeStats print a fixed phrase instead of the expiry label and value.
     */
    public byte expiry;
    /**
     * One entry per frame drawn by drawSlot. slotIds and slotSubIds give the source corner in the
     * tile image, slotX and slotY give the region size, and the two offset arrays shift the drawn
     * position.
     */
    public short[] slotIds;
    public short[] slotSubIds;
    public byte[] slotX;
    public byte[] slotY;
    public byte[] slotOffsetX;
    public byte[] slotOffsetY;
    public byte quality;
    /**
     * Totals derived from baseStats and bonusStats by computeValues or setStats, truncated to
     * short.
     */
    public short[] statValues;
    /**
     * Flat additions per stat; a zero entry is left out of describeStats.
     */
    public long[] baseStats;
    /**
     * Percent of the local player's matching stat added to the total; for example, 15 with a
     * player stat of 200 adds 30.
     */
    public long[] bonusStats;
    /**
     * Filled only by setSecondaryStats and read only by describeBonus; copyFrom and clearStats
     * leave both secondary arrays as they are.
     */
    private long[] secondaryBase;
    private long[] secondaryBonus;
    public int slot;
    public byte type;
    public int level;
    public String name;
    public String description;
    public int selected;
    /**
     * Drawn by drawItem beside the icon when above 1; both counts start at 1.
     */
    public long minCount;
    public byte durability;
    /**
     * Nonzero makes describeStats replace the five per-stat percent entries with a single phrase
     * built from bonusStats[0].
     */
    public byte showPercent;
    public long maxCount;
    /**
     * Chooses in drawItem between the shared strip image keyed by iconId and the icon field with
     * its counts.
     */
    public boolean hasIcon;
    public int weight;
    public Image icon;
    public int price;
    public int count;
    public int rank;
    public boolean locked;
    public boolean marked;
    public boolean checked;

    /**
     * Leaves the six frame arrays null, so they must be assigned before drawSlot runs or before
     * this item is passed to copyFrom.
     */
    public ItemData() {
        this.statValues = new short[5];
        this.baseStats = new long[5];
        this.bonusStats = new long[5];
        this.secondaryBase = new long[5];
        this.secondaryBonus = new long[5];
        this.locked = false;
        this.minCount = 1;
        this.maxCount = 1;
        this.hasIcon = false;
        this.selected = 0;
        this.checked = false;
    }

    /**
     * Copies the first six entries of each array into new six-element arrays, so each given array
     * needs at least six entries and later changes to those arrays do not reach this item. uid and
     * iconId are widened from short to long.
     */
    public ItemData(short uid, byte rarity, short[] slotIds, short[] slotSubIds, byte[] slotX, byte[] slotY, byte[] slotOffsetX, byte[] slotOffsetY, short iconId, byte quality) {
        this.statValues = new short[5];
        this.baseStats = new long[5];
        this.bonusStats = new long[5];
        this.secondaryBase = new long[5];
        this.secondaryBonus = new long[5];
        this.locked = false;
        this.minCount = 1;
        this.maxCount = 1;
        this.hasIcon = false;
        this.selected = 0;
        this.checked = false;
        this.uid = (long)uid;
        this.rarity = rarity;
        this.slotIds = new short[6];
        this.slotSubIds = new short[6];
        this.slotX = new byte[6];
        this.slotY = new byte[6];
        this.slotOffsetX = new byte[6];
        this.slotOffsetY = new byte[6];

        for(int i = 0; i < 6; ++i) {
            this.slotIds[i] = slotIds[i];
            this.slotSubIds[i] = slotSubIds[i];
            this.slotX[i] = slotX[i];
            this.slotY[i] = slotY[i];
            this.slotOffsetX[i] = slotOffsetX[i];
            this.slotOffsetY[i] = slotOffsetY[i];
        }

        this.iconId = (long)iconId;
        this.quality = quality;
    }

    /**
     * Each total is the flat value plus the player's stat from
     * TerrainMidlet.myInfo.stats[myInfo.slot] times the percent, divided by 100 with truncation.
     * Example: base 10, player stat 200 and bonus 15 give 10 + 3000 / 100 = 40.
     */
    public final void computeValues() {
        for(int i = 0; i < 5; ++i) {
            this.statValues[i] = 0;
            this.statValues[i] = (short)((int)((long)this.statValues[i] + this.baseStats[i]));
            this.statValues[i] = (short)((int)((long)this.statValues[i] + (long)(TerrainMidlet.myInfo.stats[TerrainMidlet.myInfo.slot][i] * this.bonusStats[i]) / 100L));
        }

    }

    /**
     * Copies element by element, so this item keeps its own arrays and later changes to other do
     * not show here.
     */
    public final void copyStats(ItemData other) {
        for(int i = 0; i < 5; ++i) {
            this.baseStats[i] = other.baseStats[i];
            this.statValues[i] = other.statValues[i];
            this.bonusStats[i] = other.bonusStats[i];
        }

    }

    /**
     * Draws only when frame is below 6 and transform is 0 or 2; any other transform draws nothing.
     */
    public final void drawSlot(Graphics graphics, int transform, int frame, int x, int y) {
        byte iconType = this.iconType;
        // sprite size depends on the icon type
        int width;
        int height;
        // Types 0, 1, 2, 4, 5, 8 and 9 use 24 by 24. Types 3 and 6 are resized just below, and any
        // other type keeps 0 by 0 here.
        if (iconType != 0 && iconType != 1 && iconType != 2 && iconType != 4 && iconType != 5 && iconType != 8 && iconType != 9) {
            width = 0;
            height = 0;
        } else {
            width = 24;
            height = 24;
        }

        if (iconType == 3) {
            height = 32;
            width = 30;
        }

        if (iconType == 6) {
            width = 29;
            height = 24;
        }

        int drawWidth;
        int drawHeight;
        // Type 7 alone is placed as 32 by 32, even though its size above stayed 0.
        if (iconType == 7) {
            drawWidth = 32;
            drawHeight = 32;
        } else {
            drawWidth = width;
            drawHeight = height;
        }

        if (frame < 6) {
            // Anchored at the top-left. With type 0, x 100 and an x offset of 2, the left edge is
            // 100 - 12 + 2 + 18 = 108, and the top lands at y + 16 plus the y offset.
            if (transform == 0) {
                graphics.drawRegion(HudPanel.tileImages[iconType], this.slotIds[frame], this.slotSubIds[frame], this.slotX[frame], this.slotY[frame], transform, x - drawWidth / 2 + this.slotOffsetX[frame] + 18, y - drawHeight + this.slotOffsetY[frame] + 40, 0);
            }

            // Transform 2 is the MIDP horizontal mirror. The x offset is mirrored and the region
            // is anchored by its top-right corner (anchor 24), so the same example puts the right
            // edge at 100 + 12 - 20 = 92.
            if (transform == 2) {
                graphics.drawRegion(HudPanel.tileImages[this.iconType], this.slotIds[frame], this.slotSubIds[frame], this.slotX[frame], this.slotY[frame], transform, x + drawWidth / 2 - (this.slotOffsetX[frame] + 18), y - drawHeight + this.slotOffsetY[frame] + 40, 24);
            }
        }

    }

    /**
     * values must hold at most ten entries (five pairs) to fit the five-element arrays. Stats past
     * the given pairs keep their old total, base and percent.
     */
    public final void setStats(long[] values) {
        // values alternate: flat value, then percentage of the player's stat
        int statIndex = 0;

        // Example with player stats 200 and 40: {10, 15, 0, 50} gives totals 10 + 30 = 40 and 0 +
        // 20 = 20. An odd final entry sets a flat total with no percent added.
        for(int i = 0; i < values.length; ++i) {
            if (i % 2 == 0) {
                this.statValues[statIndex] = 0;
                this.statValues[statIndex] = (short)((int)((long)this.statValues[statIndex] + values[i]));
            } else {
                this.statValues[statIndex] = (short)((int)((long)this.statValues[statIndex] + (long)(TerrainMidlet.myInfo.stats[TerrainMidlet.myInfo.slot][statIndex] * values[i]) / 100L));
                ++statIndex;
            }
        }

        int bonusIndex = 0;
        int baseIndex = 0;

        // A second pass stores the raw pairs, so computeValues and describeStats can work from
        // them later.
        for(int i = 0; i < values.length; ++i) {
            if (i % 2 == 0) {
                this.baseStats[baseIndex] = values[i];
                ++baseIndex;
            } else {
                this.bonusStats[bonusIndex] = values[i];
                ++bonusIndex;
            }
        }

    }

    /**
     * Resets base, percent and totals for all five stats; the secondary arrays are not touched.
     */
    public final void clearStats() {
        for(int i = 0; i < 5; ++i) {
            this.bonusStats[i] = this.baseStats[i] = 0L;
            this.statValues[i] = 0;
        }

    }

    /**
     * Copies identity, type, slot, id, the stats and the frame arrays into fresh arrays sized by
     * other.slotIds. The other five frame arrays of other must be at least that long. Name,
     * description, icon, counts, prices and secondary stats keep this item's values.
     */
    public final void copyFrom(ItemData other) {
        this.iconId = other.iconId;
        this.iconType = other.iconType;
        this.rarity = other.rarity;
        this.uid = other.uid;
        this.expiry = other.expiry;
        int length = other.slotIds.length;
        this.slotIds = new short[length];
        this.slotSubIds = new short[length];
        this.slotX = new byte[length];
        this.slotY = new byte[length];
        this.slotOffsetX = new byte[length];
        this.slotOffsetY = new byte[length];

        for(int i = 0; i < length; ++i) {
            this.slotIds[i] = other.slotIds[i];
            this.slotSubIds[i] = other.slotSubIds[i];
            this.slotX[i] = other.slotX[i];
            this.slotY[i] = other.slotY[i];
            this.slotOffsetX[i] = other.slotOffsetX[i];
            this.slotOffsetY[i] = other.slotOffsetY[i];
        }

        this.quality = other.quality;
        this.slot = other.slot;
        this.type = other.type;
        this.id = other.id;
        this.copyStats(other);
    }

    /**
     * Reads exactly the first ten entries, alternating flat and percent as setStats does; a
     * shorter array throws.
     */
    public final void setSecondaryStats(long[] values) {
        int bonusIndex = 0;
        int baseIndex = 0;

        for(int i = 0; i < 10; ++i) {
            if (i % 2 == 0) {
                this.secondaryBase[baseIndex] = values[i];
                ++baseIndex;
            } else {
                this.secondaryBonus[bonusIndex] = values[i];
                ++bonusIndex;
            }
        }

    }

    /**
     * Each nonzero flat stat becomes "label +N.", followed by the percent part, the expiry and the
     * durability, joined by single spaces. The first flat stat has no leading space, so when it is
     * zero the text starts with a space. Example: base {5,0,0,0,0}, no percents, showPercent 0,
     * expiry 3 and durability 10 give "<first> +5. <expiry>: 3. <durability> 10."
     */
    public final String describeStats() {
        String text = "";
        String withBonus;
        StringBuilder builder;
        if (this.baseStats[0] != 0L) {
            builder = new StringBuilder();
            builder.append("");
            builder.append(Strings.firstStatLabel());
            builder.append(" +");
            builder.append(this.baseStats[0]);
            builder.append(".");
            text = builder.toString();
        }

        if (this.baseStats[1] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.secondStatLabel());
            builder.append(" +");
            builder.append(this.baseStats[1]);
            builder.append(".");
            text = builder.toString();
        }

        if (this.baseStats[2] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.thirdStatLabel());
            builder.append(" +");
            builder.append(this.baseStats[2]);
            builder.append(".");
            text = builder.toString();
        }

        if (this.baseStats[3] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.fourthStatLabel());
            builder.append(" +");
            builder.append(this.baseStats[3]);
            builder.append(".");
            text = builder.toString();
        }

        if (this.baseStats[4] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.fifthStatLabel());
            builder.append(" +");
            builder.append(this.baseStats[4]);
            builder.append(".");
            text = builder.toString();
        }

        StringBuilder bonusBuilder;
        // Each nonzero percent gets its own "label +N%." entry. The last check writes withBonus
        // directly, and its else branch passes text through unchanged.
        if (this.showPercent == 0) {
            if (this.bonusStats[0] != 0L) {
                bonusBuilder = new StringBuilder();
                bonusBuilder.append(text);
                bonusBuilder.append(" ");
                bonusBuilder.append(Strings.firstStatLabel());
                bonusBuilder.append(" +");
                bonusBuilder.append(this.bonusStats[0]);
                bonusBuilder.append("%.");
                text = bonusBuilder.toString();
            }

            if (this.bonusStats[1] != 0L) {
                bonusBuilder = new StringBuilder();
                bonusBuilder.append(text);
                bonusBuilder.append(" ");
                bonusBuilder.append(Strings.secondStatLabel());
                bonusBuilder.append(" +");
                bonusBuilder.append(this.bonusStats[1]);
                bonusBuilder.append("%.");
                text = bonusBuilder.toString();
            }

            if (this.bonusStats[2] != 0L) {
                bonusBuilder = new StringBuilder();
                bonusBuilder.append(text);
                bonusBuilder.append(" ");
                bonusBuilder.append(Strings.thirdStatLabel());
                bonusBuilder.append(" +");
                bonusBuilder.append(this.bonusStats[2]);
                bonusBuilder.append("%.");
                text = bonusBuilder.toString();
            }

            if (this.bonusStats[3] != 0L) {
                bonusBuilder = new StringBuilder();
                bonusBuilder.append(text);
                bonusBuilder.append(" ");
                bonusBuilder.append(Strings.fourthStatLabel());
                bonusBuilder.append(" +");
                bonusBuilder.append(this.bonusStats[3]);
                bonusBuilder.append("%.");
                text = bonusBuilder.toString();
            }

            if (this.bonusStats[4] != 0L) {
                bonusBuilder = new StringBuilder();
                bonusBuilder.append(text);
                bonusBuilder.append(" ");
                bonusBuilder.append(Strings.fifthStatLabel());
                bonusBuilder.append(" +");
                bonusBuilder.append(this.bonusStats[4]);
                bonusBuilder.append("%.");
                withBonus = bonusBuilder.toString();
            } else {
                withBonus = text;
            }
        } else {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(String.format("+%d%% t\u1ea5t c\u1ea3 c\u00e1c thu\u1ed9c t\u00ednh", this.bonusStats[0]));
            withBonus = builder.toString();
        }

        StringBuilder expiryBuilder;
        if (this.expiry != 0) {
            expiryBuilder = new StringBuilder();
            expiryBuilder.append(withBonus);
            expiryBuilder.append(" ");
            expiryBuilder.append(Strings.expiryLabel());
            expiryBuilder.append(": ");
            expiryBuilder.append(this.expiry);
            expiryBuilder.append(".");
            text = expiryBuilder.toString();
        } else {
            expiryBuilder = new StringBuilder();
            expiryBuilder.append(withBonus);
            expiryBuilder.append(" H\u1ebft h\u1ea1n s\u1eed d\u1ee5ng .");
            text = expiryBuilder.toString();
        }

        // Durability is appended in every case, even when it is zero.
        bonusBuilder = new StringBuilder();
        bonusBuilder.append(text);
        bonusBuilder.append(" ");
        bonusBuilder.append(Strings.durabilityLabel());
        bonusBuilder.append(" ");
        bonusBuilder.append(this.durability);
        bonusBuilder.append(".");
        return bonusBuilder.toString();
    }

    /**
     * Lists the nonzero secondary flat values, then the secondary percents. Each entry after the
     * first is preceded and followed by a space, so neighbouring entries sit two spaces apart. The
     * final percent entry ends with "%" and no space. All zeros give an empty string.
     */
    public final String describeBonus() {
        String text = "";
        StringBuilder builder;
        if (this.secondaryBase[0] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(Strings.firstStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBase[0]);
            builder.append(" ");
            text = builder.toString();
        }

        if (this.secondaryBase[1] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.secondStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBase[1]);
            builder.append(" ");
            text = builder.toString();
        }

        if (this.secondaryBase[2] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.thirdStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBase[2]);
            builder.append(" ");
            text = builder.toString();
        }

        if (this.secondaryBase[3] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.fourthStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBase[3]);
            builder.append(" ");
            text = builder.toString();
        }

        if (this.secondaryBase[4] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.fifthStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBase[4]);
            builder.append(" ");
            text = builder.toString();
        }

        if (this.secondaryBonus[0] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.firstStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBonus[0]);
            builder.append("% ");
            text = builder.toString();
        }

        if (this.secondaryBonus[1] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.secondStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBonus[1]);
            builder.append("% ");
            text = builder.toString();
        }

        if (this.secondaryBonus[2] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.thirdStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBonus[2]);
            builder.append("% ");
            text = builder.toString();
        }

        if (this.secondaryBonus[3] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.fourthStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBonus[3]);
            builder.append("% ");
            text = builder.toString();
        }

        if (this.secondaryBonus[4] != 0L) {
            builder = new StringBuilder();
            builder.append(text);
            builder.append(" ");
            builder.append(Strings.fifthStatLabel());
            builder.append(" +");
            builder.append(this.secondaryBonus[4]);
            builder.append("%");
            text = builder.toString();
        }

        return text;
    }

    /**
     * Draws nothing while ItemResources.data is null. A positive width first draws the item
     * panel's background and content; otherwise only the icon and counts appear. Any exception is
     * printed and swallowed, so it never reaches the caller.
     */
    public final void drawItem(Graphics graphics, int x, int y, int width) {
        try {
            if (ItemResources.data == null) {
                return;
            }

            if (width > 0) {
                ItemPanel.getInstance().drawBackground(x, y, width, graphics);
                ItemPanel.getInstance().drawContent(x + 7, y + 9, width, graphics);
                graphics.setColor(16767817);
            }

            // Without hasIcon, the image comes from Image.strips keyed by iconId cast to short, and no
            // counts are drawn.
            if (!this.hasIcon) {
                // Anchor 3 is HCENTER | VCENTER, so the image is centred on (x + 8, y + 8).
                graphics.drawImage((Image)Image.strips.get((short)((int)this.iconId)), x + 8, y + 8, 3);
                return;
            }

            if (this.icon != null) {
                graphics.drawImage(this.icon, x + 8, y + 8, 3);
            }

            // The first count sits at (x + 11, y + 11) and the second at (x + 11, y).
            if (this.minCount > 1L) {
                TextRenderer.countText.drawString(graphics, String.valueOf(this.minCount), x + 11, y + 11, 0);
            }

            // the second count shows when above one, or when positive while locked
            if ((this.maxCount <= 1L || this.locked) && (this.maxCount <= 0L || !this.locked)) {
                return;
            }

            TextRenderer.amountText.drawString(graphics, String.valueOf(this.maxCount), x + 11, y, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public int goldPrice;
    public int coinPrice;
    public String getName() {
        return this.name;
    }
    public void draw(Graphics g, int a1, int a2, int a3) {
    }
    public int detailText;
    public int id;
    public boolean isMaterial;
    public int kind;
    public long quantity;
    public boolean toggled;
    public int requiredLevel;
    public int iconFrame;
    public boolean isNew;
    public int gemCount;
    public String materialDescription;
    public int frameIndex;
    public void paint(Graphics g, int a1, int a2, int a3) {
    }
    public int secondaryPrice;
    public int primaryPrice;
    public boolean multiBuy;
    public int extraAmount;
    public long amount;
}
