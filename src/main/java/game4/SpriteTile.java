/*
 * Describes one item slot and draws item icons from a shared sheet of 16-by-16 icons, with an
 * item's row at its id plus 2. The constructor fills name, rate and level from static tables
 * indexed by kind. drawGrid, drawFace and drawIcon read the sheet taken from GameScreen.itemImage
 * when the class loads, so that image must exist first. A failed draw falls back to a filled
 * square.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteTile {
   /** The bet on this symbol: step per press, and wins. */
   public int betStep = 1;
   public int hits;

   private static Image spriteSheet;
   public static final String[] itemNames = Strings.itemNames();
   private static int padding = 2;
   public static int columns = 4;
   private static byte[] levelTable = new byte[]{(byte)2, (byte)2, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)-1, (byte)-1, (byte)-1, (byte)-1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1};
   private static byte[] rateTable = new byte[]{(byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1};
   public byte kind;
   public String name;
   public int x;
   public int y;
   public int value;
   public byte state;
   public byte frame;
   public byte rate;
   public byte level;
   public boolean locked;
   public boolean selected;

   /**
    * kind must index itemNames, rateTable and levelTable. Kinds 0 and 1 start selected at x 0,
    * kinds 12 to 15 start locked, and the rest keep the given position unlocked.
    */
   public SpriteTile(byte kind, int x, int y, int value) {
      this.kind = kind;
      this.x = x;
      this.state = 0;
      this.frame = 0;
      this.y = y;
      this.value = value;
      this.name = itemNames[kind];
      this.rate = rateTable[kind];
      this.level = levelTable[kind];
      this.locked = false;
      switch(kind) {
      case 0:
      case 1:
         this.selected = true;
         this.x = 0;
         return;
      case 12:
         this.locked = true;
         return;
      case 13:
         this.locked = true;
         return;
      case 14:
         this.locked = true;
         return;
      case 15:
         this.locked = true;
      default:
      }
   }

   /**
    * Lays ids out row by row, columns per row, with a cell pitch of padding plus 16 plus extra: 18
    * pixels, or 40 when large. With columns 4, index 5 lands at column 1, row 1, that is (left+18,
    * top+18).
    */
   public static void drawGrid(Graphics g, int[] ids, int selected, int left, int top, boolean large, byte[] counts) {
      int row = 0;
      int column = 0;
      byte size = 16;
      byte extra = (byte)(large?22:0);

      int index;
      for(index = 0; index < ids.length; ++index) {
         int x = (padding + size + extra) * column + left;
         int y = (padding + size + extra) * row + top;
         byte offset = 2;
         if(selected >= 0 && index == selected) {
            int color;
            // Three ticks of every five use one color and two use the other, so the square behind
            // the selected cell blinks.
            if(GameCanvas.gameTick % 5 <= offset) {
               color = 16711680;
            } else {
               color = 16776960;
            }

            g.setColor(color);
            g.fillRect(x - padding / 2, y - padding / 2, size + padding, size + padding);
         }

         try {
            // Addition binds tighter than the shift, so id 3 reads the sheet row at y (3+2)*16 =
            // 80.
            g.drawRegion(spriteSheet, 0, ids[index] + offset << 4, 16, 16, 0, x, y, 0);
         } catch (Exception e) {
            g.fillRect(x, y, size, size);
         }

         ++column;
         if(column > columns - 1) {
            ++row;
            column = 0;
         }
      }

      column = 0;
      row = 0;
      index = 0;

      // A second pass writes each count near the cell's lower right after all icons are drawn, so
      // no later icon covers it; 100 prints nothing, and a missing entry only skips that cell's
      // text.
      while(true) {
         if(index >= ids.length) {
            break;
         }

         int x = (padding + size + extra) * column + left;
         int rowGap = GameCanvas.cScreen == GameScreen.instance ? padding : padding;
         int y = (rowGap + size + extra) * row + top;

         try {
            String text;
            if(counts[index] == 100) {
               text = "";
            } else {
               text = String.valueOf(counts[index]);
            }

            TextRenderer.font.drawString(g, text, x + 12, y + 12, 0);
         } catch (Exception e) {
         }

         ++column;
         if(column > columns - 1) {
            ++row;
            column = 0;
         }

         ++index;
      }

   }

   public static void drawFace(Graphics g, long face, int x, int y) {
      try {
         // Anchor 3 centers the icon on (x+8, y+8), filling the same 16-pixel square as the
         // fallback.
         g.drawRegion(spriteSheet, 0, (int)(face + 2L) << 4, 16, 16, 0, x + 8, y + 8, 3);
      } catch (Exception e) {
         g.setColor(16777215);
         g.fillRect(x, y, 16, 16);
      }

   }

   public final void draw(Graphics g, int x, int y, int frame) {
      drawIcon(g, x, y);
   }

   public final void drawIcon(Graphics g, int x, int y) {
      try {
         g.drawRegion(spriteSheet, 0, this.kind + 2 << 4, 16, 16, 0, x, y, 0);
      } catch (Exception e) {
         g.setColor(16777215);
         g.fillRect(x, y, 16, 16);
      }

   }

   static {
      spriteSheet = GameScreen.itemImage;
   }
}
