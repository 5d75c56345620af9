/*
 * Draws a filled square labelled "+n" for a bonus, and trails of dots that chase each other around
 * a square centered on a point. pathX and pathY map a phase taken from GameCanvas.gameTick onto
 * the square's outline. The mode picks the colour tier and how many trails run at quarter-lap
 * spacing.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public class OrbitEffect {
   /**
    * The dot path uses size - 2, which is 16, so one lap takes 64 steps.
    */
   private static int size = 18;
   private int[] palette = new int[]{0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744};
   private int[][] palettes = new int[][]{{18687, 16869, 15052, 13235, 11161, 9344}, {45824, 39168, 32768, 26112, 19712, 13056}, {16744192, 15037184, 13395456, 11753728, 10046464, 8404992}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800}, {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
   private int[] dotSizes = new int[]{2, 1, 1, 1, 1, 1};

   public static OrbitEffect getInstance() {
      return SingletonHolder.INSTANCE;
   }

   // x offset of a point running along the outline of a square with side size - 2
   private static int pathX(int phase) {
      int d = size - 2;
      // With d = 16, phases 0..15 run along the top edge, 16..31 down the right, 32..47 along the
      // bottom and 48..63 up the left. Example: phase 40 gives x = 8 and y = 16. A negative phase
      // reaches the last branch, so phase -5 gives x = 0 and y = 21.
      int p = phase % (4 * d);
      if (p >= 0 && p < d) {
         return p % d;
      } else if (d <= p && p < 2 * d) {
         return d;
      } else {
         return 2 * d <= p && p < 3 * d ? d - p % d : 0;
      }
   }

   // y offset of the same point
   private static int pathY(int phase) {
      int d = size - 2;
      int p = phase % (4 * d);
      if (p >= 0 && p < d) {
         return 0;
      } else if (d <= p && p < 2 * d) {
         return p % d;
      } else {
         return 2 * d <= p && p < 3 * d ? d : d - p % d;
      }
   }

   public final void drawBonus(int base_x, int base_y, int bonus, Graphics g) {
      // Bonuses above 16 all use one colour, and a negative bonus indexes outside the array and
      // throws.
      g.setColor(this.palette[Math.min(bonus, 16)]);
      g.fillRect(base_x - 1, base_y + 1, size - 1, size - 1);
      TextRenderer.smallFont.drawString(g, "+" + bonus, base_x + 11, base_y - 5, 0);
   }

   public final void drawOrbit(int base_x, int base_y, int mode, Graphics g) {
      int d = size - 2;
      byte colorLevel = 0;
      // Tiers by mode: below 4 is 0, 4 to 7 is 1, 8 to 11 is 2, 12 to 14 is 3, and 15 or above is
      // 4.
      if (mode >= 4) {
         if (mode < 8) {
            colorLevel = 1;
         } else if (mode < 12) {
            colorLevel = 2;
         } else if (mode > 14) {
            colorLevel = 4;
         } else {
            colorLevel = 3;
         }
      }

      int i;
      int dotX;
      int dotY;
      // This trail is always drawn. Each of its six dots is 4 ticks behind the one before, and
      // only the leading dot is 2 pixels wide.
      for(i = 0; i < this.dotSizes.length; ++i) {
         dotX = base_x - d / 2 + pathX(GameCanvas.gameTick - 4 * i);
         dotY = base_y - d / 2 + pathY(GameCanvas.gameTick - 4 * i);
         g.setColor(this.palettes[colorLevel][i]);
         g.fillRect(dotX - this.dotSizes[i] / 2, dotY - this.dotSizes[i] / 2, this.dotSizes[i], this.dotSizes[i]);
      }

      // Here the half-lap trail uses the tier below, so mode 4 shows tier 0 colours and mode 8
      // shows tier 1.
      if (mode == 4 || mode == 8) {
         for(i = 0; i < this.dotSizes.length; ++i) {
            dotX = base_x - d / 2 + pathX(GameCanvas.gameTick - 2 * d - 4 * i);
            dotY = base_y - d / 2 + pathY(GameCanvas.gameTick - 2 * d - 4 * i);
            g.setColor(this.palettes[colorLevel - 1][i]);
            g.fillRect(dotX - this.dotSizes[i] / 2, dotY - this.dotSizes[i] / 2, this.dotSizes[i], this.dotSizes[i]);
         }
      }

      if (mode != 1 && mode != 4 && mode != 8) {
         for(i = 0; i < this.dotSizes.length; ++i) {
            dotX = base_x - d / 2 + pathX(GameCanvas.gameTick - 2 * d - 4 * i);
            dotY = base_y - d / 2 + pathY(GameCanvas.gameTick - 2 * d - 4 * i);
            g.setColor(this.palettes[colorLevel][i]);
            g.fillRect(dotX - this.dotSizes[i] / 2, dotY - this.dotSizes[i] / 2, this.dotSizes[i], this.dotSizes[i]);
         }
      }

      // Trail counts: one for mode 1; two for modes 2, 4, 5, 8, 9 and 12; three for modes 3, 6,
      // 10, 13 and 15; four for every other mode, 0 included.
      if (mode != 1 && mode != 4 && mode != 8 && mode != 12 && mode != 2 && mode != 5 && mode != 9) {
         for(i = 0; i < this.dotSizes.length; ++i) {
            dotX = base_x - d / 2 + pathX(GameCanvas.gameTick - d - 4 * i);
            dotY = base_y - d / 2 + pathY(GameCanvas.gameTick - d - 4 * i);
            g.setColor(this.palettes[colorLevel][i]);
            g.fillRect(dotX - this.dotSizes[i] / 2, dotY - this.dotSizes[i] / 2, this.dotSizes[i], this.dotSizes[i]);
         }
      }

      if (mode != 1 && mode != 4 && mode != 8 && mode != 12 && mode != 2 && mode != 5 && mode != 9 && mode != 13 && mode != 3
            && mode != 6 && mode != 10 && mode != 15) {
         for(i = 0; i < this.dotSizes.length; ++i) {
            dotX = base_x - d / 2 + pathX(GameCanvas.gameTick - 3 * d - 4 * i);
            dotY = base_y - d / 2 + pathY(GameCanvas.gameTick - 3 * d - 4 * i);
            g.setColor(this.palettes[colorLevel][i]);
            g.fillRect(dotX - this.dotSizes[i] / 2, dotY - this.dotSizes[i] / 2, this.dotSizes[i], this.dotSizes[i]);
         }
      }

   }
}
