/*
 * Draws animated dots that run around the outline of a square, plus a coloured "+number" badge.
 * The dots are driven by GameCanvas.gameTick, so each call places them by the current tick.
 * drawOrbit draws up to five tails of six dots each, spaced around the lap. The dots count picks
 * the palette and how many tails appear. offsetA and offsetB turn a tick into a point on the
 * outline, and the single shared instance comes from OrbitSpinnerHolder.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public class OrbitSpinner {
   /**
    * Shared by all instances. The square's side is slotCount - 2 = 16 px, and the badge box side
    * is slotCount - 1 = 17 px.
    */
   private static int slotCount = 18;
   private int[] colors;
   private int[][] palettes;
   private int[] sizes;

   public OrbitSpinner() {
      // Badge background colours, indexed by the number and capped at index 16.
      this.colors = new int[]{0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744};
      // Five palettes of six colours, one colour per dot of a tail. The dots count picks the
      // palette.
      this.palettes = new int[][]{{18687, 16869, 15052, 13235, 11161, 9344}, {45824, 39168, 32768, 26112, 19712, 13056}, {16744192, 15037184, 13395456, 11753728, 10046464, 8404992}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800}, {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
      // The head of each tail is 2 px and the five trailing dots are 1 px.
      this.sizes = new int[]{2, 1, 1, 1, 1, 1};
   }

   public static OrbitSpinner instance() {
      return OrbitSpinnerHolder.instance;
   }

   // x offset of a point travelling around the border of a square
   private static int offsetA(int frameTime) {
      int span = slotCount - 2;
      // One lap lasts 4 * span = 64 ticks. Phases 0-15 run along the top (x = phase), 16-31 down
      // the right side (x = 16), 32-47 back along the bottom (x = 16 - phase % 16) and 48-63 up
      // the left side (x = 0). For example, tick 70 gives phase 6 and x = 6.
      int phase = frameTime % (span * 4);
      if (phase >= 0 && phase < span) {
         return phase % span;
      } else if (span <= phase && phase < span << 1) {
         return span;
      } else {
         return (span << 1) <= phase && phase < span * 3 ? span - phase % span : 0;
      }
   }

   // y offset of the same point
   private static int offsetB(int frameTime) {
      int span = slotCount - 2;
      // Uses the same phase split as offsetA, so the pair traces the outline clockwise in screen
      // coordinates. For example, phase 20 gives y = 4 on the right side.
      int phase = frameTime % (span * 4);
      if (phase >= 0 && phase < span) {
         return 0;
      } else if (span <= phase && phase < span << 1) {
         return phase % span;
      } else {
         return !((span << 1) <= phase && phase < span * 3) ? span - phase % span : span;
      }
   }

   public final void drawPlus(int x, int y, int number, Graphics graphics) {
      // Numbers above 16 all share the last capped colour.
      graphics.setColor(this.colors[Math.min(number, 16)]);
      graphics.fillRect(x - 1, y + 1, slotCount - 1, slotCount - 1);
      TextRenderer font = TextRenderer.numberFont;
      StringBuilder builder = new StringBuilder();
      // The label starts 11 px right of x and 5 px above y, in the number font.
      font.drawString(graphics, builder.append("+").append(number).toString(), x + 11, y - 5, 0);
   }

   public final void drawOrbit(int centerX, int centerY, int dots, Graphics graphics) {
      int span = slotCount - 2;
      // Dots 0-3 use palette 0, 4-7 palette 1, 8-11 palette 2, 12-14 palette 3, and 15 or more
      // palette 4.
      int paletteIndex = 0;
      if (dots >= 4) {
         if (dots < 8) {
            paletteIndex = 1;
         } else if (dots < 12) {
            paletteIndex = 2;
         } else if (dots > 14) {
            paletteIndex = 4;
         } else {
            paletteIndex = 3;
         }
      }

      // The base tail is always drawn. Each dot lags the one before it by 4 ticks, so one tail
      // covers 20 ticks of the lap.
      for(int idx = 0; idx < this.sizes.length; ++idx) {
         // Subtracting span / 2 centres the square on (centerX, centerY).
         int px = centerX - span / 2 + offsetA(GameCanvas.gameTick - idx * 4);
         int py = centerY - span / 2 + offsetB(GameCanvas.gameTick - idx * 4);
         graphics.setColor(this.palettes[paletteIndex][idx]);
         graphics.fillRect(px - this.sizes[idx] / 2, py - this.sizes[idx] / 2, this.sizes[idx], this.sizes[idx]);
      }

      // For exactly 4 or 8, a tail half a lap behind uses the previous palette. Because these
      // counts map to palette 1 or 2, paletteIndex - 1 stays at 0 or above.
      if (dots == 4 || dots == 8) {
         for(int idx = 0; idx < this.sizes.length; ++idx) {
            int px = centerX - span / 2 + offsetA(GameCanvas.gameTick - span * 2 - idx * 4);
            int py = centerY - span / 2 + offsetB(GameCanvas.gameTick - span * 2 - idx * 4);
            graphics.setColor(this.palettes[paletteIndex - 1][idx]);
            graphics.fillRect(px - this.sizes[idx] / 2, py - this.sizes[idx] / 2, this.sizes[idx], this.sizes[idx]);
         }
      }

      // The half-lap tail in the current palette is drawn for every count except 1, 4 and 8. For
      // example, dots 5 gets only the base tail and this one.
      if (dots != 1 && dots != 4 && dots != 8) {
         for(int idx = 0; idx < this.sizes.length; ++idx) {
            int px = centerX - span / 2 + offsetA(GameCanvas.gameTick - span * 2 - idx * 4);
            int py = centerY - span / 2 + offsetB(GameCanvas.gameTick - span * 2 - idx * 4);
            graphics.setColor(this.palettes[paletteIndex][idx]);
            graphics.fillRect(px - this.sizes[idx] / 2, py - this.sizes[idx] / 2, this.sizes[idx], this.sizes[idx]);
         }
      }

      // The quarter-lap tail. Dots 7 gets it in palette 1, while dots 2, 5, 9 and 12 skip it.
      if (dots != 1 && dots != 4 && dots != 8 && dots != 12 && dots != 2 && dots != 5 && dots != 9) {
         for(int idx = 0; idx < this.sizes.length; ++idx) {
            int px = centerX - span / 2 + offsetA(GameCanvas.gameTick - span * 1 - idx * 4);
            int py = centerY - span / 2 + offsetB(GameCanvas.gameTick - span * 1 - idx * 4);
            graphics.setColor(this.palettes[paletteIndex][idx]);
            graphics.fillRect(px - this.sizes[idx] / 2, py - this.sizes[idx] / 2, this.sizes[idx], this.sizes[idx]);
         }
      }

      // The three-quarter-lap tail, drawn only for counts not listed. For example, dots 7 and 14
      // show all four tails in their palette, and dots 3 shows three.
      if (dots != 1 && dots != 4 && dots != 8 && dots != 12 && dots != 2 && dots != 5 && dots != 9 && dots != 13 && dots != 3 && dots != 6 && dots != 10 && dots != 15) {
         for(int idx = 0; idx < this.sizes.length; ++idx) {
            int px = centerX - span / 2 + offsetA(GameCanvas.gameTick - span * 3 - idx * 4);
            int py = centerY - span / 2 + offsetB(GameCanvas.gameTick - span * 3 - idx * 4);
            graphics.setColor(this.palettes[paletteIndex][idx]);
            graphics.fillRect(px - this.sizes[idx] / 2, py - this.sizes[idx] / 2, this.sizes[idx], this.sizes[idx]);
         }
      }

   }
}
