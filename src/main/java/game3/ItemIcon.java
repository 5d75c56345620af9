/*
 * Holds one item's data and draws item icons from a sheet of 16-pixel rows. An item's kind indexes
 * the static names, levels and sizes tables, and its row in the sheet is kind plus two. The static
 * helpers draw a whole grid with a blinking highlight and counts, or a single icon, and fill a
 * plain square when drawing fails.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemIcon {
   private static Image iconImage;
   public static final String[] names = Strings.getItemNames();
   private static int iconSize = 2;
   public static int columns = 4;
   /**
    * Entries 12 to 15 are -1, and those are the same kinds the constructor locks.
    */
   private static byte[] sizes = new byte[]{2,2,1,1,1,1,1,1,1,1,1,1,-1,-1,-1,-1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
   private static byte[] levels = new byte[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
   public byte kind;
   public byte typeA;
   public byte typeB;
   public byte level;
   public byte price;
   public int count;
   public int x;
   public int y;
   public boolean selected;
   public String name;
   public boolean locked;

   static {
      // The sheet is read once, when the class is initialised, so a later change to
      // GameState.itemImg is not seen here.
      iconImage = GameState.itemImg;
   }

   /**
    * The kind must be a valid index into names, levels and sizes. The price comes from the sizes
    * table.
    */
   public ItemIcon(byte kind, int count, int x, int y) {
      this.kind = kind;
      this.count = count;
      this.typeA = 0;
      this.typeB = 0;
      this.x = x;
      this.y = y;
      this.name = names[kind];
      this.level = levels[kind];
      this.price = sizes[kind];
      this.locked = false;
      switch(kind) {           
          // Kinds 0 and 1 start selected with a count of zero, whatever count was passed in.
          case 0:
              this.selected = true;
              this.count =0;
              break;
          case 1:
              this.selected = true;
              this.count =0;
              break;

          case 12:
              this.locked = true;
              break;
          case 13:
              this.locked = true;
              break;
          case 14:
              this.locked = true;
              break;
          case 15:
              this.locked = true;
              break;
      }

   }

   /**
    * Draws in two passes, icons first and then counts, so the count text sits above every icon.
    * The cell step is 18 pixels, or 40 when wide, and wraps after columns cells. For example,
    * index 5 with 4 columns lands at col 1, row 1, which is x+18, y+18.
    */
   public static void drawGrid(Graphics g, int[] itemIds, int selectedIndex, int x, int y, boolean wide, byte[] counts) {
      byte pad = (byte) (wide ? 22 : 0);
      int col = 0;
      int row = 0;

      // Vẽ biểu tượng theo lưới
      for (int idx = 0; idx < itemIds.length; ++idx) {
         int cellX = x + (iconSize + 16 + pad) * col;
         int cellY = y + (iconSize + 16 + pad) * row;
         if (selectedIndex >= 0 && idx == selectedIndex) {
            // Swaps between two highlight colours in a 3-then-2 tick pattern of gameTick.
            if (GameCanvas.gameTick % 5 <= 2) {
               g.setColor(16711680);
            } else {
               g.setColor(16776960);
            }

            // The highlight is 18 pixels square and offset by 1, leaving a 1-pixel border around
            // the 16-pixel icon.
            g.fillRect(cellX - iconSize / 2, cellY - iconSize / 2, 16 + iconSize, 16 + iconSize);
         }

         try {
            // Addition binds before the shift, so the source y is (id+2)*16; id 3 reads the row at
            // y=80.
            g.drawRegion(iconImage, 0, itemIds[idx] + 2 << 4, 16, 16, 0, cellX, cellY, 0);
         } catch (Exception e) {
            g.fillRect(cellX, cellY, 16, 16);
         }

         ++col;
         if (col > columns - 1) {
            ++row;
            col = 0;
         }
      }

      col = 0;
      row = 0;

      // Vẽ số lượng lên từng ô
      for (int idx = 0; idx < itemIds.length; ++idx) {
         int cellX = x + (iconSize + 16 + pad) * col;
         int cellY = y + (iconSize + 16 + pad) * row;

         try {
            // A count of 100 draws an empty string, so no number appears.
            if (counts[idx] == 100) {
               TextRenderer.smallInstance.drawText(g, "", cellX + 12, cellY + 12, 0);
            } else {
               TextRenderer.smallInstance.drawText(g, String.valueOf(counts[idx]), cellX + 12, cellY + 12, 0);
            }
         } catch (Exception e) {
         }

         ++col;
         if (col > columns - 1) {
            ++row;
            col = 0;
         }
      }

   }

   public static void drawIcon(Graphics g, long itemId, int x, int y) {
      try {
         // The anchor of 3 centres the icon on x+8, y+8, which places it the same as a top-left
         // draw at x, y.
         g.drawRegion(iconImage, 0, (int)(itemId + 2L << 4), 16, 16, 0, x + 8, y + 8, 3);
      } catch (Exception e) {
         g.setColor(16777215);
         g.fillRect(x, y, 16, 16);
      }

   }

   public final void drawItem(Graphics g, int x, int y) {
      try {
         g.drawRegion(iconImage, 0, this.kind + 2 << 4, 16, 16, 0, x, y, 0);
      } catch (Exception e) {
         g.setColor(16777215);
         g.fillRect(x, y, 16, 16);
      }

   }
}
