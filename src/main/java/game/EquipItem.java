/*
 * Holds one equipment item's sprite-sheet geometry, shop and inventory fields and five stat slots,
 * and draws and describes it. Stats live in parallel five-entry arrays: baseStats holds flat
 * bonuses, percentStats holds percentages of the player's attributes from TerrainMidlet.myInfo,
 * and computedStats caches flat plus percentage share, rebuilt by setStats or updateStats. Sprite
 * parts are six parallel arrays indexed by part, read by drawItem, which picks a frame size from
 * category. describeStats and describeBonuses turn the arrays into text, and drawWithCount renders
 * the slot view.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipItem {
   public long pendingAmount;
   /** Draws frame part of the item's icon at (x, y). */
   public final void drawIcon(Graphics g, int x, int y, int frame) {
      // Always draws unmirrored, since the transform passed is 0.
      this.drawItem(g, 0, frame, x, y);
   }
   public boolean isMaterial;
   public boolean active;
   public boolean marked;
   public int iconFrame;
   public int gemCount;
   public int remainingDays;
   public int bulletId;
   public long timestamp;
   /**
    * Parallel per-part arrays: entry i of each describes sprite part i, so all must share a
    * length; drawItem reads only parts below 6.
    */
   public short[] sheetX;
   public short[] sheetY;
   public byte[] partWidth;
   public byte[] partHeight;
   public byte[] partOffsetX;
   public byte[] partOffsetY;
   public byte category;
   public byte kind;
   public long cost;
   public long code;
   public byte rarity;
   public byte tier;
   public byte displayMode;
   public byte quality;
   public byte expiryDays;
   public int slot;
   public int weight;
   public long stackCount = 1L;
   public long durability = 1L;
   public int level;
   public int minLevel;
   public int maxStack;
   public boolean locked;
   public boolean equipped;
   public int typeId;
   public String name;
   public String description;
   public Image image;
   public boolean isNew = false;
   /**
    * Cached totals, truncated to short, derived from baseStats and percentStats at the same stat
    * index.
    */
   public short[] computedStats = new short[5];
   public long[] baseStats = new long[5];
   public long[] percentStats = new long[5];
   public boolean showDetails = false;
   public byte dataBoxCode;
   public int count = 0;
   /**
    * Outside the constructors, written only by setBonuses and read only by describeBonuses; the
    * stat methods never touch them.
    */
   private long[] bonusValues;
   private long[] bonusPercents;

   public EquipItem() {
      this.bonusValues = new long[5];
      this.bonusPercents = new long[5];
   }

   /**
    * Copies the first six entries of each sprite array into fresh arrays, so every input array
    * needs at least six; category is not set and stays 0.
    */
   public EquipItem(short code, byte kind, short[] sheetX, short[] sheetY, byte[] partWidth, byte[] partHeight, byte[] partOffsetX, byte[] partOffsetY, short cost, byte rarity) {
      this.bonusValues = new long[5];
      this.bonusPercents = new long[5];
      this.code = (long)code;
      this.kind = kind;
      this.sheetX = new short[6];
      this.sheetY = new short[6];
      this.partWidth = new byte[6];
      this.partHeight = new byte[6];
      this.partOffsetX = new byte[6];
      this.partOffsetY = new byte[6];

      for(int i = 0; i < 6; ++i) {
         this.sheetX[i] = sheetX[i];
         this.sheetY[i] = sheetY[i];
         this.partWidth[i] = partWidth[i];
         this.partHeight[i] = partHeight[i];
         this.partOffsetX[i] = partOffsetX[i];
         this.partOffsetY[i] = partOffsetY[i];
      }

      this.cost = (long)cost;
      this.rarity = rarity;
   }

   /**
    * Rebuilds each cached stat as base plus percent times the matching attribute over 100, with
    * integer division. Example: base 12, percent 25, attribute 80 gives 12 + 2000/100 = 32.
    */
   public final void updateStats() {
      for(int i = 0; i < 5; ++i) {
         this.computedStats[i] = 0;
         this.computedStats[i] = (short)(int)((long)this.computedStats[i] + this.baseStats[i]);
         this.computedStats[i] = (short)(int)((long)this.computedStats[i] + this.percentStats[i] * (long)TerrainMidlet.myInfo.attributes[i] / 100L);
      }

   }

   /**
    * Copies all three stat arrays but not the bonus arrays.
    */
   public final void copyStats(EquipItem other) {
      for(int i = 0; i < 5; ++i) {
         this.baseStats[i] = other.baseStats[i];
         this.computedStats[i] = other.computedStats[i];
         this.percentStats[i] = other.percentStats[i];
      }

   }

   /**
    * Draws one sprite part from the category's glass image, offset by half the frame width and the
    * full frame height; only transforms 0 and 2 draw, and a part of 6 or more draws nothing.
    */
   public final void drawItem(Graphics graphics, int transform, int part, int x, int y) {
      int width = 0;
      int height = 0;
      // frame size depends on the item category
      switch(this.category) {
      // These categories get 24 by 24 and fall through into the default branch, whose checks
      // cannot match them; categories 3, 6 and 7 set their sizes there, and any other category
      // leaves both at 0.
      case 0:
      case 1:
      case 2:
      case 4:
      case 5:
      case 8:
      case 9:
         width = 24;
         height = width;
      case 3:
      default:
         if (this.category == 3) {
            width = 30;
            height = 32;
         }

         if (this.category == 6) {
            width = 29;
            height = 24;
         }

         if (this.category == 7) {
            width = height = 32;
         }

         if (part < 6) {
            if (transform == 0) {
               // Example: width 24, height 24, part offsets 2 and 3, at (100, 100) places the
               // part's top-left at (108, 119).
               graphics.drawRegion(GlassSlots.glassImages[this.category], this.sheetX[part], this.sheetY[part], this.partWidth[part], this.partHeight[part], transform, x - width / 2 + this.partOffsetX[part] + 18, y - height + this.partOffsetY[part] + 40, 0);
            }

            // Anchor 24 is TOP plus RIGHT, so the mirrored part is placed by its right edge.
            if (transform == 2) {
               // Mirrors the horizontal offset around x. With width 24 and part offset 2,
               // transform 0 draws at x+8 and transform 2 at x-8.
               graphics.drawRegion(GlassSlots.glassImages[this.category], this.sheetX[part], this.sheetY[part], this.partWidth[part], this.partHeight[part], transform, x + width / 2 - (this.partOffsetX[part] + 18), y - height + this.partOffsetY[part] + 40, 24);
            }
         }
      }
   }

   /**
    * Takes a flat value then a percentage per stat, so values.length must not exceed 10. The first
    * loop fills computedStats, the second stores the raw pairs. Example: {10, 50} with attribute
    * 40 gives computedStats[0] = 10 + 50*40/100 = 30, baseStats[0] = 10, percentStats[0] = 50.
    */
   public final void setStats(long[] values) {
      int percentIndex = 0;
      int statIndex = 0;

      // entries alternate between a flat value and a percentage
      for(int i = 0; i < values.length; ++i) {
         if (i % 2 == 0) {
            this.computedStats[statIndex] = 0;
            this.computedStats[statIndex] += (short)((int)values[i]);
         } else {
            this.computedStats[statIndex] += (short)((int)(values[i] * (long)TerrainMidlet.myInfo.attributes[statIndex] / 100L));
            ++statIndex;
         }
      }

      int entry = 0;

      // statIndex is reused from the first loop, so it is reset to 0 here.
      for(statIndex = 0; entry < values.length; ++entry) {
         if (entry % 2 == 0) {
            this.baseStats[statIndex++] = values[entry];
         } else {
            this.percentStats[percentIndex++] = values[entry];
         }
      }

   }

   public final void clearStats() {
      for(int i = 0; i < 5; ++i) {
         this.computedStats[i] = 0;
         this.baseStats[i] = this.percentStats[i] = 0L;
      }

   }

   /**
    * Fresh arrays sized from other's sheetX are allocated, so the items never share sprite arrays;
    * fields not assigned here, such as name, tier, level and the bonus arrays, keep this item's
    * values.
    */
   public final void copyFrom(EquipItem other) {
      this.cost = other.cost;
      this.category = other.category;
      this.kind = other.kind;
      this.code = other.code;
      this.expiryDays = other.expiryDays;
      int length = other.sheetX.length;
      this.sheetX = new short[length];
      this.sheetY = new short[length];
      this.partWidth = new byte[length];
      this.partHeight = new byte[length];
      this.partOffsetX = new byte[length];
      this.partOffsetY = new byte[length];

      for(int i = 0; i < length; ++i) {
         this.sheetX[i] = other.sheetX[i];
         this.sheetY[i] = other.sheetY[i];
         this.partWidth[i] = other.partWidth[i];
         this.partHeight[i] = other.partHeight[i];
         this.partOffsetX[i] = other.partOffsetX[i];
         this.partOffsetY[i] = other.partOffsetY[i];
      }

      this.rarity = other.rarity;
      this.slot = other.slot;
      this.quality = other.quality;
      this.copyStats(other);
   }

   /**
    * Reads exactly ten entries, so values needs at least ten; alternating flat and percentage
    * entries fill five slots each.
    */
   public final void setBonuses(long[] values) {
      int percentIndex = 0;
      int valueIndex = 0;

      // entries alternate between a flat value and a percentage
      for(int i = 0; i < 10; ++i) {
         if (i % 2 == 0) {
            this.bonusValues[valueIndex++] = values[i];
         } else {
            this.bonusPercents[percentIndex++] = values[i];
         }
      }

   }

   /**
    * Appends only nonzero entries, each as stat name, plus sign and value. displayMode 0 lists
    * every nonzero percentage; any other mode prints only percentStats[0] through one fixed format
    * string. An expiryDays of 0 appends a fixed literal instead of the expiry label. Example: base
    * {5,0,0,0,0}, no percentages, expiryDays 3, tier 2 yields the first stat name +5., the expiry
    * label with 3, then the tier label with 2.
    */
   public final String describeStats() {
      String text = this.baseStats[0] == 0L ? "" : Strings.firstStatName() + " +" + this.baseStats[0] + ".";
      text = this.baseStats[1] == 0L ? text : text + " " + Strings.secondStatName() + " +" + this.baseStats[1] + ".";
      text = this.baseStats[2] == 0L ? text : text + " " + Strings.thirdStatName() + " +" + this.baseStats[2] + ".";
      text = this.baseStats[3] == 0L ? text : text + " " + Strings.fourthStatName() + " +" + this.baseStats[3] + ".";
      text = this.baseStats[4] == 0L ? text : text + " " + Strings.fifthStatName() + " +" + this.baseStats[4] + ".";
      if (this.displayMode == 0) {
         text = this.percentStats[0] == 0L ? text : text + " " + Strings.firstStatName() + " +" + this.percentStats[0] + "%.";
         text = this.percentStats[1] == 0L ? text : text + " " + Strings.secondStatName() + " +" + this.percentStats[1] + "%.";
         text = this.percentStats[2] == 0L ? text : text + " " + Strings.thirdStatName() + " +" + this.percentStats[2] + "%.";
         text = this.percentStats[3] == 0L ? text : text + " " + Strings.fourthStatName() + " +" + this.percentStats[3] + "%.";
         text = this.percentStats[4] == 0L ? text : text + " " + Strings.fifthStatName() + " +" + this.percentStats[4] + "%.";
      } else {
         text = text + " " + String.format("+%d%% tất cả các thuộc tính", this.percentStats[0]);
      }

      text = this.expiryDays != 0 ? text + " " + Strings.expiryLabel() + ": " + this.expiryDays + "." : text + " Hết hạn sử dụng .";
      text = text + " " + Strings.tierLabel() + " " + this.tier + ".";
      return text;
   }

   /**
    * Lists nonzero flat bonuses, then nonzero percentage bonuses, in stat order; all zero returns
    * an empty string.
    */
   public final String describeBonuses() {
      String text = "";
      text = this.bonusValues[0] == 0L ? text : text + Strings.firstStatName() + " +" + this.bonusValues[0] + " ";
      text = this.bonusValues[1] == 0L ? text : text + " " + Strings.secondStatName() + " +" + this.bonusValues[1] + " ";
      text = this.bonusValues[2] == 0L ? text : text + " " + Strings.thirdStatName() + " +" + this.bonusValues[2] + " ";
      text = this.bonusValues[3] == 0L ? text : text + " " + Strings.fourthStatName() + " +" + this.bonusValues[3] + " ";
      text = this.bonusValues[4] == 0L ? text : text + " " + Strings.fifthStatName() + " +" + this.bonusValues[4] + " ";
      text = this.bonusPercents[0] == 0L ? text : text + " " + Strings.firstStatName() + " +" + this.bonusPercents[0] + "% ";
      text = this.bonusPercents[1] == 0L ? text : text + " " + Strings.secondStatName() + " +" + this.bonusPercents[1] + "% ";
      text = this.bonusPercents[2] == 0L ? text : text + " " + Strings.thirdStatName() + " +" + this.bonusPercents[2] + "% ";
      text = this.bonusPercents[3] == 0L ? text : text + " " + Strings.fourthStatName() + " +" + this.bonusPercents[3] + "% ";
      text = this.bonusPercents[4] == 0L ? text : text + " " + Strings.fifthStatName() + " +" + this.bonusPercents[4] + "%";
      return text;
   }

   /**
    * Returns without drawing while EquipmentScreen.selectionImage is null; a positive value first
    * draws its number and orbit. Any exception is printed and swallowed, leaving the rest of the
    * slot undrawn.
    */
   public final void drawWithCount(Graphics graphics, int x, int y, int value) {
      try {
         if (EquipmentScreen.selectionImage == null) {
            return;
         }

         if (value > 0) {
            OrbitAnimation.getInstance().drawValue(x, y, value, graphics);
            OrbitAnimation.getInstance().drawOrbit(x + 7, y + 9, value, graphics);
            graphics.setColor(16767817);
         }

         if (!this.showDetails) {
            // The cost, cast to short, is the key into Image.strips.
            graphics.drawImage((Image)Image.strips.get((short)((int)this.cost)), x + 8, y + 8, 3);
         } else {
            if (this.image != null) {
               graphics.drawImage(this.image, x + 8, y + 8, 3);
            }

            if (this.stackCount > 1L) {
               TextRenderer.smallFont.drawString(graphics, String.valueOf(this.stackCount), x + 11, y + 11, 0);
            }

            // durability shows above 1 when not equipped, above 0 when equipped
            if ((this.durability <= 1L || this.equipped) && (this.durability <= 0L || !this.equipped)) {
               return;
            }

            // Example: durability 1 is drawn only for an equipped item, durability 2 in both
            // cases.
            TextRenderer.font.drawString(graphics, String.valueOf(this.durability), x + 11, y, 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
