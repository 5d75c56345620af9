/*
 * A purchasable or usable item with prices, level data and counters, plus static helpers that draw
 * item icons from the 16-px-wide strip of BattleScreen.itemImg. The constructor reads name,
 * maximum level and power from static tables indexed by kind. The icon for kind k is taken from y
 * = (k + 2) * 16 of the sheet. drawIcons lays a list of kinds out in a grid that wraps after
 * columns cells, then overlays each count in a second pass.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Unit {
   public static final String[] names = Strings.getUnitNames();
   private static Image icons;
   private static int gap = 2;
   public static int columns = 4;
   private static byte[] powers = new byte[]{2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
   private static byte[] levels = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
   public byte kind;
   public String name;
   public int quantity;
   public int coinPrice;
   public int goldPrice;
   public byte stock;
   public byte level;
   public byte maxLevel;
   public byte power;
   public boolean special;
   public boolean free;
   public boolean locked;
   public int pendingAmount;
   public int usedCount;
   public int buyStep = 1;

   public Unit(byte kind, int amount, int x, int y) {
      this.kind = kind;
      this.quantity = amount;
      this.stock = 0;
      this.level = 0;
      this.coinPrice = x;
      this.goldPrice = y;
      // The kind must be a valid index into names, levels and powers. Otherwise construction
      // throws ArrayIndexOutOfBoundsException.
      this.name = names[kind];
      this.maxLevel = levels[kind];
      this.power = powers[kind];
      this.special = false;
      // Kind 0 falls through into case 1, so both kinds are marked free with zero quantity. Kinds
      // 12 to 15 are marked special.
      switch(kind) {
      case 0:
         this.free = true;
         this.quantity = 0;
      case 1:
         this.free = true;
         this.quantity = 0;
         break;
      default:
         switch(kind) {
         case 12:
            this.special = true;
            break;
         case 13:
            this.special = true;
            break;
         case 14:
            this.special = true;
            break;
         case 15:
            this.special = true;
         }
      }

   }

   public static void drawIcons(Graphics g, int[] kinds, int selected, int x, int y, boolean wide, byte[] counts) {
      // Wide mode adds 22 px to the cell pitch. The step is 18 px normally (gap 2 + 16) and 40 px
      // when wide.
      byte extra = (byte)(wide ? 22 : 0);
      int col = 0;
      int row = 0;

      int i;
      for(i = 0; i < kinds.length; ++i) {
         int cellX = x + (gap + 16 + extra) * col;
         int cellY = y + (gap + 16 + extra) * row;
         if (selected >= 0 && i == selected) {
            // The selection highlight flickers between two colors. Ticks with gameTick % 5 of 0 to
            // 2 use one color, and 3 or 4 use the other.
            g.setColor(GameCanvas.gameTick % 5 <= 2 ? 16711680 : 16776960);
            g.fillRect(cellX - gap / 2, cellY - gap / 2, gap + 16, gap + 16);
         }

         try {
            // The shift binds after the addition. For example, kind 3 reads the source region
            // starting at y 80. If icons is null or the region is out of bounds, the catch draws a
            // plain filled box instead.
            g.drawRegion(icons, 0, kinds[i] + 2 << 4, 16, 16, 0, cellX, cellY, 0);
         } catch (Exception e) {
            g.fillRect(cellX, cellY, 16, 16);
         }

         ++col;
         // Wrap after columns cells. With 4 columns, the fifth icon starts row 1 at column 0.
         if (col > columns - 1) {
            col = 0;
            ++row;
         }
      }

      col = 0;
      row = 0;

      // second pass draws the count labels over the icons
      for(i = 0; i < kinds.length; ++i) {
         int labelX = x + (gap + 16 + extra) * col;
         int labelY = y + (GameCanvas.cScreen == BattleScreen.instance ? gap + 16 + extra : gap + 16 + extra) * row;

         try {
            // A count of 100 shows no number. Labels sit 12 px into the cell. A counts array that
            // is null or shorter than kinds throws here, and that label is skipped.
            String text = counts[i] == 100 ? "" : String.valueOf(counts[i]);
            TextRenderer.numberFont.drawText(g, text, labelX + 12, labelY + 12, 0);
         } catch (Exception e) {
         }

         ++col;
         if (col > columns - 1) {
            col = 0;
            ++row;
         }
      }

   }

   public static void drawIconAt(Graphics g, long kind, int x, int y) {
      try {
         // Anchor 3 is HCENTER | VCENTER, so centering on x + 8, y + 8 fills the 16-px box whose
         // corner is at x, y.
         g.drawRegion(icons, 0, (int)(kind + 2L << 4), 16, 16, 0, x + 8, y + 8, 3);
      } catch (Exception e) {
         g.setColor(16777215);
         g.fillRect(x, y, 16, 16);
      }

   }

   public final void drawIcon(Graphics g, int x, int y) {
      try {
         g.drawRegion(icons, 0, this.kind + 2 << 4, 16, 16, 0, x, y, 0);
      } catch (Exception e) {
         g.setColor(16777215);
         g.fillRect(x, y, 16, 16);
      }

   }

   static {
      // The sheet reference is taken once, when the class initializes. It does not follow later
      // changes to BattleScreen.itemImg.
      icons = BattleScreen.itemImg;
   }
}
