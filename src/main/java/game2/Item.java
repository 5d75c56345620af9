/*
 * Holds one item's display and stat data: up to six frames cut from an ItemDrawer image sheet,
 * five flat stat values with five percent bonuses, a second set of five of each, and the many
 * fields the shop, equipment and inventory screens keep on it. setValues and computeValues fold
 * each flat value and its percent, scaled by TerrainMidlet.myInfo.percentBonus, into computed, so
 * computed reflects the bonus at the time of the call. describeStats and describeExtraStats turn
 * the two stat sets into one line of text each. drawItem paints one frame; drawSlot paints the
 * inventory icon with its counts.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Item {
   public int sortOrder;
   /**
    * Shown by drawSlot as a large number only when above one; the default of one shows nothing.
    */
   public long stack = 1L;
   public long amount = 1L;
   public boolean consumable = false;
   public byte category;
   public String label;
   public String desc;
   /**
    * Per stat, the flat value plus the percent share of the player's percentBonus, truncated to a
    * short; filled by computeValues, setValues and copyStats.
    */
   public short[] computed = new short[5];
   public long[] values = new long[5];
   public long[] percents = new long[5];
   /**
    * The second stat set, written only by setSecondaryValues and read only by describeExtraStats;
    * copyFrom does not carry it over.
    */
   private long[] secondaryPercents;
   private long[] secondaryValues;
   public byte level;
   public byte group;
   /**
    * Zero makes describeStats print the fixed phrase in place of the expiry count.
    */
   public byte expiry;
   public byte quality;
   public Image icon;
   public int power;
   public int price;
   public boolean hasDetail;
   public int slot;
   public boolean locked;
   public int id;
   public long imageKey;
   public boolean showCount;
   /**
    * These six arrays hold one entry per frame (six from the ten-argument constructor); drawItem
    * indexes them by frame.
    */
   public short[] srcX;
   public short[] srcY;
   public byte[] srcW;
   public byte[] srcH;
   public byte[] offsetX;
   public byte[] offsetY;
   public int stackSize;
   public int defense;
   /**
    * Picks the sheet in ItemDrawer.images and, in drawItem, the frame size used for anchoring.
    */
   public byte imageIndex;
   /**
    * Zero lists each percent bonus on its own; any other value prints only percents[0] as one
    * bonus for all stats.
    */
   public byte percentMode;
   public int tier;
   // Shop, equipment and inventory state the screens keep on an item.
   public String name = "";
   public String description = "";
   public String detail = "";
   public short typeId;
   public long uid;
   public byte slotType;
   public byte slotIndex;
   public int itemType;
   public int ownerIndex;
   public int kind;
   public int x;
   public int y;
   public int attack;
   public int armor;
   public int luck;
   public int health;
   public int damage;
   public int duration;
   public int color;
   public int gemSlot;
   public int durability;
   public int count;
   public long quantity;
   public long transferAmount;
   public long accumulated;
   public long holdQty;
   public long longId;
   public long longAmount;
   public long materialKey;
   public long[] primaryStats = new long[5];
   public long[] secondaryStats = new long[5];
   public int[] bonusValues = new int[5];
   public int bonus;
   public int bonusValue;
   public int enhanceLevel = -1;
   public int upgradeLevel = -1;
   public int sockets = -1;
   public int statA = -1;
   public int statB = -1;
   public int primaryId = -1;
   public int secondaryId = -1;
   public int altId;
   public int equipId;
   public int extraCost;
   public int extraCount;
   public int points;
   public int permanent;
   public int requiredLevel;
   public int daysLeft = -1;
   public int drawFlag;
   public int slotCount;
   public int slotSize;
   public int stackCount;
   public boolean isMaterial;
   public boolean enabled = true;
   public boolean highlighted;
   public boolean holding;
   public boolean marked;
   public boolean pending;
   public boolean selected;
   public boolean toggled;
   public boolean useAltId;
   public boolean useLong;

   /**
    * The frame arrays stay null here, so such an item cannot be passed to copyFrom or drawn by
    * drawItem.
    */
   public Item() {
      this.secondaryPercents = new long[5];
      this.secondaryValues = new long[5];
      this.showCount = false;
      this.hasDetail = false;
      this.stackSize = 0;
   }

   /**
    * Each of the six input arrays must hold at least six entries, or the copy loop throws; the
    * short imageKey widens to the long field.
    */
   public Item(short id, byte group, short[] srcX, short[] srcY, byte[] srcW, byte[] srcH, byte[] offsetX, byte[] offsetY, short imageKey, byte quality) {
      this.secondaryPercents = new long[5];
      this.secondaryValues = new long[5];
      this.showCount = false;
      this.hasDetail = false;
      this.stackSize = 0;
      this.id = id;
      this.group = group;
      this.srcX = new short[6];
      this.srcY = new short[6];
      this.srcW = new byte[6];
      this.srcH = new byte[6];
      this.offsetX = new byte[6];
      this.offsetY = new byte[6];

      for(int i = 0; i < 6; ++i) {
         this.srcX[i] = srcX[i];
         this.srcY[i] = srcY[i];
         this.srcW[i] = srcW[i];
         this.srcH[i] = srcH[i];
         this.offsetX[i] = offsetX[i];
         this.offsetY[i] = offsetY[i];
      }

      this.imageKey = imageKey;
      this.quality = quality;
   }

   /**
    * Example: values[i] 10, percents[i] 15 and percentBonus[i] 200 give 10 + 200 * 15 / 100 = 40.
    * The division is integer, and a sum outside the short range wraps on the cast.
    */
   public final void computeValues() {
      for(int i = 0; i < 5; ++i) {
         this.computed[i] = 0;
         this.computed[i] = (short)((int)(this.computed[i] + this.values[i]));
         this.computed[i] = (short)((int)(this.computed[i] + TerrainMidlet.myInfo.percentBonus[i] * this.percents[i] / 100L));
      }

   }

   /**
    * Copies only the flat values, percents and computed totals, not the secondary set.
    */
   public final void copyStats(Item other) {
      for(int i = 0; i < 5; ++i) {
         this.values[i] = other.values[i];
         this.computed[i] = other.computed[i];
         this.percents[i] = other.percents[i];
      }

   }

   /**
    * Only frames below six and transforms 0 and 2 draw anything. With transform 0 the frame's
    * top-left corner is placed; with transform 2 the mirrored frame is anchored by its top-right
    * corner (anchor 24), so the horizontal offset is reflected around x.
    */
   public final void drawItem(Graphics graphics, int transform, int frame, int x, int y) {
      byte index = this.imageIndex;
      // frame size depends on the image sheet; unknown sheets get no size
      int width = 0;
      int height = 0;
      if (index == 0 || index == 1 || index == 2 || index == 4 || index == 5 || index == 8 || index == 9) {
         width = 24;
         height = 24;
      }

      if (index == 3) {
         width = 30;
         height = 32;
      }

      if (index == 6) {
         width = 29;
         height = 24;
      }

      if (index == 7) {
         height = width = 32;
      }

      // Example for sheet 3 (30 by 32), offsetX 2, offsetY 0 at (100, 100): transform 0 puts the
      // left edge at 100 - 15 + 2 + 18 = 105 and the top at 100 - 32 + 40 = 108; transform 2 puts
      // the right edge at 100 + 15 - 20 = 95.
      if (frame < 6) {
         if (transform == 0) {
            graphics.drawRegion(ItemDrawer.images[index], this.srcX[frame], this.srcY[frame], this.srcW[frame], this.srcH[frame], 0, x - width / 2 + this.offsetX[frame] + 18, y - height + this.offsetY[frame] + 40, 0);
         }

         if (transform == 2) {
            graphics.drawRegion(ItemDrawer.images[this.imageIndex], this.srcX[frame], this.srcY[frame], this.srcW[frame], this.srcH[frame], transform, x + width / 2 - (this.offsetX[frame] + 18), y - height + this.offsetY[frame] + 40, 24);
            return;
         }
      }

   }

   /**
    * data alternates flat value and percent per stat: data[0] and data[1] are stat 0, data[2] and
    * data[3] stat 1, and so on. More than ten entries overrun the five-slot arrays; an odd length
    * leaves the last stat's percent unchanged.
    */
   public final void setValues(long[] data) {
      int statIndex = 0;

      int i;
      int percentIndex;
      // Each slot's computed is reset at its value step, and its percent step adds to it.
      for(i = 0; i < data.length; ++i) {
         // Example: data {10, 15, ...} with percentBonus[0] 200 sets computed[0] to 10 and then
         // adds 200 * 15 / 100 = 30, giving 40.
         if (i % 2 == 0) {
            this.computed[statIndex] = 0;
            this.computed[statIndex] = (short)((int)(this.computed[statIndex] + data[i]));
         } else {
            this.computed[statIndex] = (short)((int)(this.computed[statIndex] + TerrainMidlet.myInfo.percentBonus[statIndex] * data[i] / 100L));
            percentIndex = statIndex + 1;
            statIndex = percentIndex;
         }
      }

      // A second pass stores the raw pairs, so values and percents match what the first pass
      // summed.
      percentIndex = statIndex = 0;

      for(i = 0; i < data.length; ++i) {
         if (i % 2 == 0) {
            this.values[statIndex] = data[i];
            ++statIndex;
         } else {
            this.percents[percentIndex] = data[i];
            ++percentIndex;
         }
      }

   }

   /**
    * Resets only the primary set; the secondary set keeps its numbers.
    */
   public final void clearValues() {
      for(int i = 0; i < 5; ++i) {
         this.computed[i] = 0;
         this.percents[i] = 0L;
         this.values[i] = 0L;
      }

   }

   /**
    * other must have frame arrays, as the ten-argument constructor gives, since their length is
    * read first. The frame arrays are new copies, so later edits to one item's frames do not reach
    * the other. Fields not set here, such as name, level, percentMode and the secondary set, keep
    * this item's own values.
    */
   public final void copyFrom(Item other) {
      this.imageKey = other.imageKey;
      this.imageIndex = other.imageIndex;
      this.group = other.group;
      this.id = other.id;
      this.expiry = other.expiry;
      int length = other.srcX.length;
      this.srcX = new short[length];
      this.srcY = new short[length];
      this.srcW = new byte[length];
      this.srcH = new byte[length];
      this.offsetX = new byte[length];
      this.offsetY = new byte[length];

      for(int i = 0; i < length; ++i) {
         this.srcX[i] = other.srcX[i];
         this.srcY[i] = other.srcY[i];
         this.srcW[i] = other.srcW[i];
         this.srcH[i] = other.srcH[i];
         this.offsetX[i] = other.offsetX[i];
         this.offsetY[i] = other.offsetY[i];
      }

      this.quality = other.quality;
      this.slot = other.slot;
      this.category = other.category;
      this.copyStats(other);
   }

   /**
    * Reads exactly ten entries in the same value-then-percent order as setValues; a shorter array
    * throws and extra entries are ignored.
    */
   public final void setSecondaryValues(long[] data) {
      int valueIndex = 0;
      int percentIndex = 0;

      for(int i = 0; i < 10; ++i) {
         if (i % 2 == 0) {
            this.secondaryValues[valueIndex] = data[i];
            ++valueIndex;
         } else {
            this.secondaryPercents[percentIndex] = data[i];
            ++percentIndex;
         }
      }

   }

   /**
    * Each part reads "label +N." and each after the first is led by a space. Example: values[0] 5,
    * percents[1] 10, expiry 3 and level 2 give "L0 +5. L1 +10%. E: 3. Lv 2." where L0, L1, E and
    * Lv stand for the Strings2 labels. If values[0] is zero the text starts with a space.
    */
   public final String describeStats() {
      String text = "";
      String part;
      StringBuilder builder;
      if (this.values[0] != 0L) {
         builder = new StringBuilder();
         part = Strings2.statLabel0();
         part = builder.append(part).append(" +").append(this.values[0]).append(".").toString();
         text = part;
      }

      if (this.values[1] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel1()).append(" +").append(this.values[1]).append(".").toString();
      }

      if (this.values[2] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel2()).append(" +").append(this.values[2]).append(".").toString();
      }

      if (this.values[3] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel3()).append(" +").append(this.values[3]).append(".").toString();
      }

      if (this.values[4] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel4()).append(" +").append(this.values[4]).append(".").toString();
      }

      if (this.percentMode == 0) {
         if (this.percents[0] != 0L) {
            builder = new StringBuilder();
            text = builder.append(text).append(" ").append(Strings2.statLabel0()).append(" +").append(this.percents[0]).append("%.").toString();
         }

         if (this.percents[1] != 0L) {
            builder = new StringBuilder();
            text = builder.append(text).append(" ").append(Strings2.statLabel1()).append(" +").append(this.percents[1]).append("%.").toString();
         }

         if (this.percents[2] != 0L) {
            builder = new StringBuilder();
            text = builder.append(text).append(" ").append(Strings2.statLabel2()).append(" +").append(this.percents[2]).append("%.").toString();
         }

         if (this.percents[3] != 0L) {
            builder = new StringBuilder();
            text = builder.append(text).append(" ").append(Strings2.statLabel3()).append(" +").append(this.percents[3]).append("%.").toString();
         }

         if (this.percents[4] != 0L) {
            builder = new StringBuilder();
            text = builder.append(text).append(" ").append(Strings2.statLabel4()).append(" +").append(this.percents[4]).append("%.").toString();
         }
      } else {
         builder = new StringBuilder();
         // String.format with %d takes the long percents[0]; %% prints a literal percent sign.
         text = builder.append(text).append(" ").append(String.format("+%d%% tất cả các thuộc tính", this.percents[0])).toString();
      }

      String withExpiry;
      if (this.expiry != 0) {
         builder = new StringBuilder();
         withExpiry = builder.append(text).append(" ").append(Strings2.expiryLabel()).append(": ").append(this.expiry).append(".").toString();
      } else {
         builder = new StringBuilder();
         withExpiry = builder.append(text).append(" Hết hạn sử dụng .").toString();
      }

      builder = new StringBuilder();
      return builder.append(withExpiry).append(" ").append(Strings2.levelLabel()).append(" ").append(this.level).append(".").toString();
   }

   /**
    * Returns an empty string when every secondary entry is zero. Each part ends in a space and the
    * next starts with one, so parts are separated by two spaces; the last percent part has no
    * trailing space.
    */
   public final String describeExtraStats() {
      String text = "";
      String part;
      StringBuilder builder;
      if (this.secondaryValues[0] != 0L) {
         builder = new StringBuilder();
         part = Strings2.statLabel0();
         part = builder.append(part).append(" +").append(this.secondaryValues[0]).append(" ").toString();
         text = part;
      }

      if (this.secondaryValues[1] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel1()).append(" +").append(this.secondaryValues[1]).append(" ").toString();
      }

      if (this.secondaryValues[2] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel2()).append(" +").append(this.secondaryValues[2]).append(" ").toString();
      }

      if (this.secondaryValues[3] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel3()).append(" +").append(this.secondaryValues[3]).append(" ").toString();
      }

      if (this.secondaryValues[4] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel4()).append(" +").append(this.secondaryValues[4]).append(" ").toString();
      }

      if (this.secondaryPercents[0] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel0()).append(" +").append(this.secondaryPercents[0]).append("% ").toString();
      }

      if (this.secondaryPercents[1] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel1()).append(" +").append(this.secondaryPercents[1]).append("% ").toString();
      }

      if (this.secondaryPercents[2] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel2()).append(" +").append(this.secondaryPercents[2]).append("% ").toString();
      }

      if (this.secondaryPercents[3] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel3()).append(" +").append(this.secondaryPercents[3]).append("% ").toString();
      }

      if (this.secondaryPercents[4] != 0L) {
         builder = new StringBuilder();
         text = builder.append(text).append(" ").append(Strings2.statLabel4()).append(" +").append(this.secondaryPercents[4]).append("%").toString();
      }

      return text;
   }

   /**
    * Draws nothing unless EquipMenu.cursorImage is loaded; any exception while drawing is printed
    * and swallowed.
    */
   public final void drawSlot(Graphics graphics, int x, int y, int bonusLevel) {
      try {
         if (EquipMenu.cursorImage != null) {
            // The bonus and orbit are drawn under the icon and only for a positive bonusLevel.
            if (bonusLevel > 0) {
               OrbitRenderer.getInstance().drawBonus(x, y, bonusLevel, graphics);
               OrbitRenderer.getInstance().drawOrbit(x + 7, y + 9, bonusLevel, graphics);
               graphics.setColor(16767817);
            }

            // Without detail only the strip image is drawn, centred (anchor 3) on x + 8, y + 8,
            // and no counts follow. imageKey is cast to short for the lookup.
            if (!this.hasDetail) {
               graphics.drawImage((Image)Image.strips.get((short)((int)this.imageKey)), x + 8, y + 8, 3);
               return;
            }

            if (this.icon != null) {
               graphics.drawImage(this.icon, x + 8, y + 8, 3);
            }

            // The stack count goes at the lower right of the icon, the amount below at the top
            // edge (y).
            if (this.stack > 1L) {
               FontRenderer.bigFont.drawText(graphics, String.valueOf(this.stack), x + 11, y + 11, 0);
            }

            // amount is shown when above one, or when above zero and showCount is set
            if (this.amount <= 1L || this.showCount) {
               if (this.amount <= 0L) {
                  return;
               }

               if (!this.showCount) {
                  return;
               }
            }

            // Reached when amount is above one, or equals one with showCount set. Example: amount
            // 1 without showCount returns above and draws nothing.
            TextRenderer font = FontRenderer.smallFont;
            String text = String.valueOf(this.amount);
            int textX = x + 11;
            font.drawText(graphics, text, textX, y, 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /** The name with the upgrade level, as the item list shows it. */
   public final String getDisplayName() {
      // Example: name "Sword" with upgradeLevel 3 gives "Sword +3"; the default -1 and zero give
      // the name alone.
      return this.upgradeLevel > 0 ? this.name + " +" + this.upgradeLevel : this.name;
   }
}
