/*
 * Weather particles for a battle map: mode 0 is snow and mode 1 is rain. Reset allocates count
 * particles with random positions and speeds, update moves them every tick and respawns any that
 * leave the map, and the paint methods draw them. Wind comes from BattleScreen.aimX, which update
 * and every draw method read directly. In snow mode, paintBehind draws kind-2 particles as the
 * flake image. In rain mode, paintBehind draws every particle as a short streak. paintFront draws
 * non-kind-2 particles over the units. Before reset runs, count is 0, so update and drawing do
 * nothing.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Snow {
   private static Image snowImage;
   private int[] xs;
   private int[] ys;
   private int[] vx;
   private int[] vy;
   private int[] kinds;
   private int count;
   private int mode;
   private boolean[] flags;
   public int spawnOffsetY = 0;
   public int rainMinCount = 99;
   public int rainMaxCount = 100;
   public int rainMinSpeed = 15;
   public int rainMaxSpeed = 20;
   public int windStep = 7;

   public final void update() {
      for(int i = 0; i < this.count; ++i) {
         this.ys[i] += this.vy[i];
         if (this.mode == 0) {
            // Snow drift is the wind divided by 16, rounded downward by the shift. For example,
            // aimX 40 gives 2 and aimX -40 gives -3.
            this.vx[i] = BattleScreen.aimX >> 4;
         }

         if (this.mode == 1) {
            // Mode 1 drops drift windStep pixels a tick with the wind (1 without it); one that
            // leaves the map starts again above it, with no effect.
            this.vx[i] = BattleScreen.aimX != 0 ? (BattleScreen.aimX <= 0 ? -this.windStep : this.windStep) : 1;
            this.xs[i] += this.vx[i];
            if (this.ys[i] > Backdrop.groundY + 40 || this.xs[i] > StageManager.mapWidth || this.xs[i] < -10) {
               this.xs[i] = GameUtil.randomBetween(-10, StageManager.mapWidth);
               this.ys[i] = GameUtil.randomBetween(-100, 0);
            }
         } else {
            this.xs[i] += this.vx[i];
            // flakes leaving the map respawn at a random position
            if (this.ys[i] < -200 || this.ys[i] > Backdrop.groundY + 40 || this.xs[i] > StageManager.mapWidth || this.xs[i] < -10) {
               // Only flakes that fell past groundY + 40 leave an Effect of type 6 at their last
               // position. Flakes that exit sideways or above just respawn.
               if (this.ys[i] > Backdrop.groundY + 40) {
                  new Effect(this.xs[i], this.ys[i], (byte)6);
               }

               this.xs[i] = GameUtil.randomBetween(-10, StageManager.mapWidth);
               // Unlike rain drops, snow respawns at any height down to the ground line, so the
               // snowfall never thins out in bands.
               this.ys[i] = GameUtil.randomBetween(-100, Backdrop.groundY + 40);
            }
         }
      }
   }

   public final void reset(int mode) {
      this.mode = mode;
      if (this.mode == 0) {
         // Snow always uses a count between 150 and 200. Rain uses the rain count range, which
         // start can narrow to the map's density.
         this.count = GameUtil.randomBetween(150, 200);
      }

      if (this.mode == 1) {
         this.count = GameUtil.randomBetween(this.rainMinCount, this.rainMaxCount);
      }

      // The image is static and loaded only once, from the first reset that finds it null. A
      // failed load is ignored and leaves it null.
      if (snowImage == null) {
         try {
            snowImage = Image.createImage("/tuyet.png");
         } catch (Exception e) {
         }
      }

      this.xs = new int[this.count];
      this.ys = new int[this.count];
      this.vx = new int[this.count];
      this.vy = new int[this.count];
      this.kinds = new int[this.count];
      this.flags = new boolean[this.count];

      for(int i = 0; i < this.count; ++i) {
         this.xs[i] = GameUtil.randomBetween(-10, StageManager.mapWidth);
         this.ys[i] = GameUtil.randomBetween(-100, StageManager.mapHeight - this.spawnOffsetY);
         this.vx[i] = 0;
         if (this.mode == 0) {
            this.vy[i] = GameUtil.randomBetween(1, 3);
         }

         if (this.mode == 1) {
            this.vy[i] = GameUtil.randomBetween(this.rainMinSpeed, this.rainMaxSpeed);
         }

         // The kind picks the layer. Kind 2 draws behind the units, and any other kind draws in
         // front as a spark.
         this.kinds[i] = GameUtil.randomBetween(1, 3);
         if (this.kinds[i] == 2 && i % 2 == 0) {
            this.flags[i] = true;
         }
      }

   }

   public final void drawSnow(Graphics g) {
      for(int i = 0; i < this.count; ++i) {
         if (this.kinds[i] == 2) {
            if (this.mode == 0) {
               g.drawImage(snowImage, this.xs[i], this.ys[i], 0);
            }

            if (this.mode == 1) {
               g.setColor(15987699);
               int windStrength = Math.abs(BattleScreen.aimX);
               int wind = BattleScreen.aimX;
               if (windStrength == 0) {
                  g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 4);
               }

               if (windStrength > 0) {
                  // With wind, two lines slanting 4 and 3 px in the wind's direction make a
                  // thicker streak. In still air, a single line slants 1 px to the right.
                  g.drawLine(this.xs[i], this.ys[i], this.xs[i] + (wind <= 0 ? -4 : 4), this.ys[i] + 4);
                  g.drawLine(this.xs[i], this.ys[i], this.xs[i] + (wind <= 0 ? -3 : 3), this.ys[i] + 4);
               }
            }
         }
      }

   }

   public final void drawRain(Graphics g) {
      for(int i = 0; i < this.count; ++i) {
         if (this.mode == 1) {
            g.setColor(10921638);
            int windStrength = Math.abs(BattleScreen.aimX);
            int wind = BattleScreen.aimX;
            if (windStrength == 0) {
               g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
            }

            if (windStrength > 0) {
               g.drawLine(this.xs[i], this.ys[i], this.xs[i] + (wind <= 0 ? -2 : 2), this.ys[i] + 2);
            }
         }
      }

   }

   public final void drawSparks(Graphics g) {
      // This color applies to the snow-mode squares. In rain mode it is replaced by a different
      // color for each particle.
      g.setColor(10742731);

      for(int i = 0; i < this.count; ++i) {
         if (this.kinds[i] != 2) {
            if (this.mode == 0) {
               g.fillRect(this.xs[i], this.ys[i], 2, 2);
            }

            if (this.mode == 1) {
               g.setColor(11908790);
               int windStrength = Math.abs(BattleScreen.aimX);
               int wind = BattleScreen.aimX;
               if (windStrength == 0) {
                  g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
               }

               if (windStrength > 0) {
                  g.drawLine(this.xs[i], this.ys[i], this.xs[i] + (wind <= 0 ? -2 : 2), this.ys[i] + 2);
               }
            }
         }
      }

   }

   /** Rain drops for this map (0 keeps the default range). */
   public int density;

   /** Starts the weather: mode 0 snow, mode 1 rain of density drops. */
   public final void start(int mode) {
      // A positive density fixes the rain count. For example, density 50 sets the range to 50..51.
      // A density of 0 keeps whatever range is already set.
      if (this.density > 0) {
         this.rainMinCount = this.density;
         this.rainMaxCount = this.density + 1;
      }
      reset(mode);
   }

   /** Snow and rain fall behind the units; sparks fly in front. */
   public final void paintBehind(Graphics g) {
      // In rain mode, drawRain draws every particle, including those that paintFront also draws.
      if (this.mode == 0) {
         drawSnow(g);
      } else {
         drawRain(g);
      }
   }

   public final void paintFront(Graphics g) {
      drawSparks(g);
   }
}
