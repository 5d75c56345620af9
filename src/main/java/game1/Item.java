/*
 * Item holds one equipment or inventory entry: sprite regions for six drawn parts, five-slot
 * primary stats with derived totals in hpArr, private five-slot secondary stats, and inventory
 * display data. setStats and applyStats compute each total as base plus bonus scaled by the
 * matching multiplier in TerrainMidlet.myInfo over 100; clearStats zeroes them, and copyStats and
 * copyFrom duplicate them. draw paints one worn part from the sheet chosen by rActionType,
 * mirrored for direction 2, while drawItem paints the inventory cell with its effect, count and
 * timer. describeStats and describeSecondaryStats turn the non-zero stats into text, and the
 * methods at the end forward to these.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Item {

    public int price;
    public int salePrice;
    public byte state;
    public int requiredLevel;
    public boolean showTimer;
    public byte grade;
    /**
     * Selects drawItem's branch: false draws the strip image keyed by value, true draws icon,
     * count and timer.
     */
    public boolean isCounted;
    public String name;
    public Image icon;
    public int effectLevel;
    public int index;

    public long id;

    /**
     * Per-part regions, six entries from the constructor: draw uses rbWIMGs and rbImgs as source x
     * and y, rbStartRow and rbRowsToDraw as width and height, and adds rbXs and rbYs to the
     * destination.
     */
    public short[] rbWIMGs;
    public short[] rbImgs;
    public byte[] rbStartRow;
    public byte[] rbRowsToDraw;
    public byte[] rbXs;
    public byte[] rbYs;

    public long value;
    public byte category;
    /**
     * Picks both the frame size in draw and the sheet index into ItemGroup.frontImages.
     */
    public byte rActionType;
    public byte rLevel;
    /**
     * Non-zero makes describeStats print statBonus[0] as one percentage for all stats instead of
     * five separate bonuses.
     */
    public byte rFixStats;
    public boolean selected;

    public long quantity;
    public long remainingTime;
    public boolean locked;

    /**
     * Derived totals written by applyStats and setStats; stored as short, so a total outside the
     * short range wraps when narrowed.
     */
    public short[] hpArr;

    public long[] statBase;
    public long[] statBonus;

    /**
     * Private, written only by setSecondaryStats and read only by describeSecondaryStats; they
     * never feed hpArr.
     */
    private long[] secondaryBase;
    private long[] secondaryBonus;

    public int slot;
    /**
     * Printed as the expiry value by describeStats; zero selects the fixed expired text instead.
     */
    public byte rDu;
    public String description;
    public int ownerId;

    /**
     * Copies the first five entries of hpArr, statBase and statBonus element by element, so the
     * arrays stay separate; both items need at least five slots, as the constructors allocate.
     * Secondary stats are not copied.
     */
    public void copyStats(Item other) {
        for(short i = 0; i < 5; ++i) {
            this.hpArr[i] = other.hpArr[i];
            this.statBase[i] = other.statBase[i];
            this.statBonus[i] = other.statBonus[i];
        }
    }

    /**
     * Recomputes each total from the stored base and bonus as base + multiplier * bonus / 100. For
     * base 10, multiplier 200 and bonus 5 the total is 10 + 1000 / 100 = 20; the division
     * truncates and the sum is narrowed to short.
     */
    public void applyStats() {
        for(int i = 0; i < 5; ++i) {
            // Zeroing first makes the additions below start from nothing rather than from the
            // previous total.
            this.hpArr[i] = 0;
            this.hpArr[i] = (short)((int)((long)this.hpArr[i] + this.statBase[i]));
            this.hpArr[i] = (short)((int)((long)this.hpArr[i] + TerrainMidlet.myInfo.statMultipliers[i] * this.statBonus[i] / 100L));
        }

    }

    /**
     * quantity and remainingTime default to 1, so drawItem shows no count and, unless showTimer is
     * set, no timer. The rb arrays stay null until the other constructor or copyFrom fills them,
     * so draw needs one of those first.
     */
    public Item() {
        this.quantity = this.remainingTime = 1L;
        this.locked = false;
        this.hpArr = new short[5];
        this.statBase = new long[5];
        this.statBonus = new long[5];
        this.secondaryBase = new long[5];
        this.secondaryBonus = new long[5];
        this.showTimer = false;
        this.isCounted = false;
        this.effectLevel = 0;
    }

    /**
     * Copies the first six entries of each array, which must hold at least six. id and value are
     * widened from short, and type is set to the same value as category.
     */
    public Item(short id, byte category, short[] srcXs, short[] srcYs, byte[] widths, byte[] heights, byte[] offsetXs, byte[] offsetYs, short value, byte grade) {
        this.quantity = this.remainingTime = 1L;
        this.locked = false;
        this.hpArr = new short[5];
        this.statBase = new long[5];
        this.statBonus = new long[5];
        this.secondaryBase = new long[5];
        this.secondaryBonus = new long[5];
        this.showTimer = false;
        this.isCounted = false;
        this.effectLevel = 0;
        this.id = (long)id;
        this.category = category;
        this.type = category;
        // Six parts per item, matching the part bound checked in draw.
        int partCount = 6;
        this.rbWIMGs = new short[partCount];
        this.rbImgs = new short[partCount];
        this.rbStartRow = new byte[partCount];
        this.rbRowsToDraw = new byte[partCount];
        this.rbXs = new byte[partCount];
        this.rbYs = new byte[partCount];

        for(int i = 0; i < partCount; ++i) {
            this.rbWIMGs[i] = srcXs[i];
            this.rbImgs[i] = srcYs[i];
            this.rbStartRow[i] = widths[i];
            this.rbRowsToDraw[i] = heights[i];
            this.rbXs[i] = offsetXs[i];
            this.rbYs[i] = offsetYs[i];
        }

        this.value = (long)value;
        this.grade = grade;
    }

    /**
     * Draws one part from ItemGroup.frontImages[rActionType], passing direction as the region
     * transform. Only directions 0 and 2 draw; any other value draws nothing.
     */
    public void draw(Graphics g, int direction, int part, int x, int y) {
        // frame size of the item sheet depends on the action type
        int width;
        int height;
        switch(this.rActionType) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 8:
            case 9:
                width = 24;
                height = 24;
                break;
            case 3:
                width = 30;
                height = 32;
                break;
            case 6:
                width = 29;
                height = 24;
                break;
            case 7:
                width = 32;
                height = 32;
                break;
            default:
                width = 0;
                height = 0;
                break;
        }

        // Parts 6 and above have no region data.
        if(part >= 6) {
            return;
        }

        // Facing 0 uses anchor 0 (top-left). For action type 3 (30 by 32), x = 100, y = 50, rbXs 2
        // and rbYs 4, the region lands at (100 - 15 + 2 + 18, 50 - 32 + 4 + 40) = (105, 62).
        if(direction == 0) {
            g.drawRegion(ItemGroup.frontImages[this.rActionType], this.rbWIMGs[part], this.rbImgs[part], this.rbStartRow[part], this.rbRowsToDraw[part], direction, x - width / 2 + this.rbXs[part] + 18, y - height + this.rbYs[part] + 40, 0);
        }

        // Direction 2 is the MIDP mirror transform, and anchor 24 (top and right) puts the
        // mirrored region's right edge at x + width / 2 - (rbXs + 18). With the same numbers that
        // is 100 + 15 - 20 = 95.
        if(direction == 2) {
            g.drawRegion(ItemGroup.frontImages[this.rActionType], this.rbWIMGs[part], this.rbImgs[part], this.rbStartRow[part], this.rbRowsToDraw[part], direction, x + width / 2 - (this.rbXs[part] + 18), y - height + this.rbYs[part] + 40, 24);
        }
    }

    /**
     * values interleaves base and bonus per stat: even index i holds the base and odd i the bonus
     * of stat i / 2, so at most ten entries fit. The first loop computes totals as applyStats
     * does, and the second stores bases and bonuses. For {10, 5} with multiplier 200, hpArr[0] =
     * 20, statBase[0] = 10 and statBonus[0] = 5. Slots beyond values keep their old contents.
     */
    public void setStats(long[] values) {
        int index = 0;

        for(int i = 0; i < values.length; ++i) {
            if(i % 2 == 0) {
                this.hpArr[index] = 0;
                this.hpArr[index] = (short)((int)((long)this.hpArr[index] + values[i]));
            } else {
                // index advances only after a bonus, so with an odd-length array the last stat
                // gets its base alone.
                this.hpArr[index] = (short)((int)((long)this.hpArr[index] + TerrainMidlet.myInfo.statMultipliers[index] * values[i] / 100L));
                ++index;
            }
        }

        int bonusIndex = 0;
        int baseIndex = 0;

        for(int i = 0; i < values.length; ++i) {
            if(i % 2 == 0) {
                this.statBase[baseIndex] = values[i];
                ++baseIndex;
            } else {
                this.statBonus[bonusIndex] = values[i];
                ++bonusIndex;
            }
        }

    }

    /**
     * Zeroes only the primary arrays; secondary stats remain.
     */
    public void clearStats() {
        for(int i = 0; i < 5; ++i) {
            this.hpArr[i] = 0;
            this.statBonus[i] = 0L;
            this.statBase[i] = 0L;
        }

    }

    /**
     * Copies identity, sprite data and primary stats. The rb arrays are reallocated at other's
     * length and copied, so the two items never share them, and other must have its rb arrays set.
     * Secondary stats, type, quantity, name and icon are left unchanged.
     */
    public void copyFrom(Item other) {
        this.value = other.value;
        this.rActionType = other.rActionType;
        this.category = other.category;
        this.id = other.id;
        this.rDu = other.rDu;
        int length = other.rbWIMGs.length;
        this.rbWIMGs = new short[length];
        this.rbImgs = new short[length];
        this.rbStartRow = new byte[length];
        this.rbRowsToDraw = new byte[length];
        this.rbXs = new byte[length];
        this.rbYs = new byte[length];

        for(int i = 0; i < length; ++i) {
            this.rbWIMGs[i] = other.rbWIMGs[i];
            this.rbImgs[i] = other.rbImgs[i];
            this.rbStartRow[i] = other.rbStartRow[i];
            this.rbRowsToDraw[i] = other.rbRowsToDraw[i];
            this.rbXs[i] = other.rbXs[i];
            this.rbYs[i] = other.rbYs[i];
        }

        this.grade = other.grade;
        this.index = other.index;
        this.state = other.state;
        this.copyStats(other);
    }

    /**
     * Uses the same interleaved layout as setStats but always reads ten entries, so values must
     * hold at least ten. It computes no totals.
     */
    public void setSecondaryStats(long[] values) {
        int bonusIndex = 0;
        int baseIndex = 0;

        for(int i = 0; i < 10; ++i) {
            if(i % 2 == 0) {
                this.secondaryBase[baseIndex] = values[i];
                ++baseIndex;
            } else {
                this.secondaryBonus[bonusIndex] = values[i];
                ++bonusIndex;
            }
        }

    }

    /**
     * Lists the non-zero bases as "label +n.". It then lists either the non-zero bonuses as "label
     * +n%." or, when rFixStats is non-zero, one all-stats line built from statBonus[0] alone.
     * Expiry and level follow. For bases {5,0,0,0,0}, bonuses {0,10,0,0,0}, rFixStats 0 and rDu 3,
     * the text is the first label +5., the second label +10%., the expiry label: 3., then the
     * level label and rLevel.
     */
    public String describeStats() {
        String text = "";
        // Only this entry has no leading space, so the text starts with a space whenever
        // statBase[0] is zero.
        if(this.statBase[0] != 0L) {
            text = text + Strings.firstStatLabel() + " +" + this.statBase[0] + ".";
        }

        if(this.statBase[1] != 0L) {
            text = text + " " + Strings.secondStatLabel() + " +" + this.statBase[1] + ".";
        }

        if(this.statBase[2] != 0L) {
            text = text + " " + Strings.thirdStatLabel() + " +" + this.statBase[2] + ".";
        }

        if(this.statBase[3] != 0L) {
            text = text + " " + Strings.fourthStatLabel() + " +" + this.statBase[3] + ".";
        }

        if(this.statBase[4] != 0L) {
            text = text + " " + Strings.fifthStatLabel() + " +" + this.statBase[4] + ".";
        }

        if(this.rFixStats == 0) {
            if(this.statBonus[0] != 0L) {
                text = text + " " + Strings.firstStatLabel() + " +" + this.statBonus[0] + "%.";
            }

            if(this.statBonus[1] != 0L) {
                text = text + " " + Strings.secondStatLabel() + " +" + this.statBonus[1] + "%.";
            }

            if(this.statBonus[2] != 0L) {
                text = text + " " + Strings.thirdStatLabel() + " +" + this.statBonus[2] + "%.";
            }

            if(this.statBonus[3] != 0L) {
                text = text + " " + Strings.fourthStatLabel() + " +" + this.statBonus[3] + "%.";
            }

            if(this.statBonus[4] != 0L) {
                text = text + " " + Strings.fifthStatLabel() + " +" + this.statBonus[4] + "%.";
            }
        } else {
            text = text + " " + String.format("+%d%% tất cả các thuộc tính", new Object[]{Long.valueOf(this.statBonus[0])});
        }

        text = this.rDu != 0 ? text + " " + Strings.expiryLabel() + ": " + this.rDu + "." : text + " " + "Hết hạn sử dụng .";
        text = text + " " + Strings.levelLabel() + " " + this.rLevel + ".";
        return text;
    }

    /**
     * Lists non-zero secondary bases, then non-zero secondary bonuses with a percent sign, each
     * followed by a space except the last bonus. No expiry or level is added, and all-zero stats
     * give an empty string.
     */
    public String describeSecondaryStats() {
        String text = "";
        if(this.secondaryBase[0] != 0L) {
            text = text + Strings.firstStatLabel() + " +" + this.secondaryBase[0] + " ";
        }

        if(this.secondaryBase[1] != 0L) {
            text = text + " " + Strings.secondStatLabel() + " +" + this.secondaryBase[1] + " ";
        }

        if(this.secondaryBase[2] != 0L) {
            text = text + " " + Strings.thirdStatLabel() + " +" + this.secondaryBase[2] + " ";
        }

        if(this.secondaryBase[3] != 0L) {
            text = text + " " + Strings.fourthStatLabel() + " +" + this.secondaryBase[3] + " ";
        }

        if(this.secondaryBase[4] != 0L) {
            text = text + " " + Strings.fifthStatLabel() + " +" + this.secondaryBase[4] + " ";
        }

        if(this.secondaryBonus[0] != 0L) {
            text = text + " " + Strings.firstStatLabel() + " +" + this.secondaryBonus[0] + "% ";
        }

        if(this.secondaryBonus[1] != 0L) {
            text = text + " " + Strings.secondStatLabel() + " +" + this.secondaryBonus[1] + "% ";
        }

        if(this.secondaryBonus[2] != 0L) {
            text = text + " " + Strings.thirdStatLabel() + " +" + this.secondaryBonus[2] + "% ";
        }

        if(this.secondaryBonus[3] != 0L) {
            text = text + " " + Strings.fourthStatLabel() + " +" + this.secondaryBonus[3] + "% ";
        }

        if(this.secondaryBonus[4] != 0L) {
            text = text + " " + Strings.fifthStatLabel() + " +" + this.secondaryBonus[4] + "%";
        }

        return text;
    }

    /**
     * Paints the inventory cell; anchor 3 centres images on (xEntry + 8, yEntry + 8). Nothing is
     * drawn while EquipmentScreen.sharedImage is null, and any exception is printed and swallowed
     * so one bad cell does not stop the paint.
     */
    public void drawItem(Graphics g, int xEntry, int yEntry, int effectId) {
        try {
            if(EquipmentScreen.sharedImage == null) {
                return;
            }

            // Effect ids above zero draw the bonus and orbit effects before the icon, the orbit
            // offset by (7, 9).
            if(effectId > 0) {
                OrbitEffect.getInstance().drawBonus(xEntry, yEntry, effectId, g);
                OrbitEffect.getInstance().drawOrbit(xEntry + 7, yEntry + 9, effectId, g);
                g.setColor(16767817);
            }

            if(!isCounted) {
                // The strip key is value narrowed to short.
                g.drawImage((Image)Image.strips.get((short)((int)this.value)), xEntry + 8, yEntry + 8, 3);
            } else {
                if(icon != null) {
                    g.drawImage(icon, xEntry + 8, yEntry + 8, 3);
                }

                if(quantity > 1L) {
                    TextRenderer.countFont.drawString(g, String.valueOf(quantity), xEntry + 11, yEntry + 11, 0);
                }

                // With the default remainingTime of 1, the timer shows only when showTimer is set;
                // values of 2 or more show either way.
                if(remainingTime > 1L && !showTimer || remainingTime > 0L && showTimer) {
                    TextRenderer.timeFont.drawString(g, String.valueOf(remainingTime), xEntry + 11, yEntry, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // ---- the names the shop, equipment and packet code use ----
    /** The slot kind (0..4) of the bucket the item came from. */
    public byte type;
    public String ownerName = "";
    public int expiryDays;
    public int extra = -1;
    public int width;
    public long count;
    public boolean available;
    public int dbKey;
    /**
     * Allocated with five slots each, the same width as the primary stat arrays.
     */
    public long[] stats = new long[5];
    public long[] statLimits = new long[5];
    public long[] statBonuses = new long[5];
    public int itemLevel;
    public long imageKey;
    public int priceXu;
    public int priceLuong;
    public byte subCategory;
    public int sellPrice;
    public byte groupId;
    public long expireTime;
    public int plusLevel;
    public byte lockType;
    public byte vipLevel;
    public boolean isNew;
    public int starCount;
    public int listIndex;
    public int level;
    public boolean active;
    public int bulletId;
    public long iconId;
    public long countA;
    public long countB;
    public byte[] statFlags = new byte[5];
    public int coinPrice = -1;
    public int gemPrice = -1;
    public boolean marked;
    public long selectedQuantity;
    public int upgradeLevel;
    public int requiredFlag;
    public long pending;
    public int duration;
    public int buyQuantity;
    public boolean stackable;
    public int usedSlots;
    public short templateId;
    public long statValue;
    public boolean multiBuy;
    public boolean highlighted;

    /**
     * Forwards to setStats, so the interleaved layout and ten-entry limit apply.
     */
    public void setAbilities(long[] values) {
        setStats(values);
    }

    public void updateStats() {
        applyStats();
    }

    public void resetStats() {
        clearStats();
    }

    /**
     * Forwards to describeStats.
     */
    public String getDetail() {
        return describeStats();
    }

    /**
     * Forwards to drawItem with the same effect id.
     */
    public void paint(Graphics g, int x, int y, int effectId) {
        drawItem(g, x, y, effectId);
    }
}
