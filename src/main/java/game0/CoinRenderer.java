/*
 * Draws two decorations: a colored box with a "+N" score label, and a spinning marker made of dot
 * trails that circle a square outline as GameCanvas.gameTick advances. xOffset and yOffset map a
 * tick to a point on that outline. drawSpinning draws up to five trails at different tick lags,
 * and the level chooses their colors and how many appear. One shared instance comes from
 * getInstance.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public class CoinRenderer {

   /**
    * The outline side is size - 2 = 16 px, so one lap takes 64 ticks.
    */
   private static int size = 18;
   /**
    * These are drawScore background colors indexed by score; index 16 is the highest one used.
    */
   private int[] colors = new int[]{0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744};
   /**
    * There are five palette rows of six colors, one color per dot of a trail; drawSpinning picks
    * the row from the level.
    */
   private int[][] palettes = new int[][]{{18687, 16869, 15052, 13235, 11161, 9344}, {45824, 39168, 32768, 26112, 19712, 13056}, {16744192, 15037184, 13395456, 11753728, 10046464, 8404992}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800}, {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
   /**
    * Dot side lengths: the leading dot is 2 px and the five trailing dots are 1 px.
    */
   private int[] sizes = new int[]{2, 1, 1, 1, 1, 1};


   public static CoinRenderer getInstance() {
      return Holder.instance;
   }

   // x offset of a point travelling around a square outline
   private static int xOffset(int tick) {
      // The point walks the outline: on the top edge x rises from 0 to span, on the right edge it
      // stays at span, on the bottom edge it falls back, and on the left edge it stays at 0. For
      // example, with span 16, tick 20 gives phase 20, which is in the second quarter, so x is 16.
      int span = size - 2;
      int phase = tick % (span * 4);
      if(phase >= 0 && phase < span) {
         return phase % span;
      } else if(span <= phase && phase < span << 1) {
         return span;
      } else if(span << 1 <= phase && phase < span * 3) {
         return span - phase % span;
      } else {
         return 0;
      }
   }

   // y offset of a point travelling around a square outline
   private static int yOffset(int tick) {
      int span = size - 2;
      // Paired with xOffset: y stays 0 on the top edge, rises on the right edge, holds span on the
      // bottom edge and falls on the left edge. Tick 20 gives 20 % 16 = 4.
      tick %= span * 4;
      if(tick >= 0 && tick < span) {
         return 0;
      } else if(span <= tick && tick < span << 1) {
         return tick % span;
      } else if(span << 1 > tick || tick >= span * 3) {
         span -= tick % span;
      }

      return span;
   }

   public final void drawScore(int x, int y, int score, Graphics g) {
      // Scores above 16 reuse the color at index 16; the box is 17 px square.
      g.setColor(this.colors[Math.min(score, 16)]);
      g.fillRect(x - 1, y + 1, size - 1, size - 1);
      TextRenderer font = TextRenderer.scoreFont;
      StringBuilder builder = new StringBuilder();
      builder.append("+");
      builder.append(score);
      int textX = x + 11;
      int textY = y - 5;
      byte align = 0;
      font.drawString(g, builder.toString(), textX, textY, align);
   }

   public final void drawSpinning(int x, int y, int level, Graphics g) {
      int span = size - 2;
      byte palette = 0;
      // The level picks the palette row: below 4 uses row 0, 4 to 7 uses row 1, 8 to 11 uses row
      // 2, 12 to 14 uses row 3, and above 14 uses row 4.
      if(level >= 4) {
         if(level < 8) {
            palette = 1;
         } else if(level < 12) {
            palette = 2;
         } else if(level > 14) {
            palette = 4;
         } else {
            palette = 3;
         }
      }

      int i;
      // Each dot lags the one before it by 4 ticks, so the six dots form a tail. Subtracting span
      // / 2 centers the square on (x, y).
      for(i = 0; i < this.sizes.length; ++i) {
         int dotX = x - span / 2 + xOffset(GameCanvas.gameTick - i * 4);
         int dotY = y - span / 2 + yOffset(GameCanvas.gameTick - i * 4);
         g.setColor(this.palettes[palette][i]);
         int dotSize = this.sizes[i];
         g.fillRect(dotX - dotSize / 2, dotY - dotSize / 2, this.sizes[i], this.sizes[i]);
      }

      // Only at levels 4 and 8, a trail half a lap behind is drawn in the previous palette row.
      if(level == 4 || level == 8) {
         for(i = 0; i < this.sizes.length; ++i) {
            int dotX = x - span / 2 + xOffset(GameCanvas.gameTick - 2 * span - i * 4);
            int dotY = y - span / 2 + yOffset(GameCanvas.gameTick - 2 * span - i * 4);
            g.setColor(this.palettes[palette - 1][i]);
            int dotSize = this.sizes[i];
            g.fillRect(dotX - dotSize / 2, dotY - dotSize / 2, this.sizes[i], this.sizes[i]);
         }
      }

      // The remaining trails use the current row. A trail half a lap behind is drawn for any level
      // except 1, 4 and 8. A trail a quarter lap behind and one three quarters behind need longer
      // exclusion lists. Level 7 passes all three checks and shows four trails; level 1 shows one.
      if(level != 1 && level != 4 && level != 8) {
         for(i = 0; i < this.sizes.length; ++i) {
            int dotX = x - span / 2 + xOffset(GameCanvas.gameTick - 2 * span - i * 4);
            int dotY = y - span / 2 + yOffset(GameCanvas.gameTick - 2 * span - i * 4);
            g.setColor(this.palettes[palette][i]);
            int dotSize = this.sizes[i];
            g.fillRect(dotX - dotSize / 2, dotY - dotSize / 2, this.sizes[i], this.sizes[i]);
         }
      }

      if(level != 1 && level != 4 && level != 8 && level != 12 && level != 2 && level != 5 && level != 9) {
         for(i = 0; i < this.sizes.length; ++i) {
            int dotX = x - span / 2 + xOffset(GameCanvas.gameTick - span - i * 4);
            int dotY = y - span / 2 + yOffset(GameCanvas.gameTick - span - i * 4);
            g.setColor(this.palettes[palette][i]);
            int dotSize = this.sizes[i];
            g.fillRect(dotX - dotSize / 2, dotY - dotSize / 2, this.sizes[i], this.sizes[i]);
         }
      }

      if(level != 1 && level != 4 && level != 8 && level != 12 && level != 2 && level != 5 && level != 9 && level != 13 && level != 3 && level != 6 && level != 10 && level != 15) {
         for(i = 0; i < this.sizes.length; ++i) {
            int dotX = x - span / 2 + xOffset(GameCanvas.gameTick - span * 3 - i * 4);
            int dotY = y - span / 2 + yOffset(GameCanvas.gameTick - span * 3 - i * 4);
            g.setColor(this.palettes[palette][i]);
            int dotSize = this.sizes[i];
            g.fillRect(dotX - dotSize / 2, dotY - dotSize / 2, this.sizes[i], this.sizes[i]);
         }
      }

   }

   private static final class Holder {
      static final CoinRenderer instance = new CoinRenderer();
   }

}
