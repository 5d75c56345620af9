/*
 * Animates weather particles over the map. reset picks a type and scatters fresh particles in
 * parallel arrays, update moves them each frame and respawns any that leave, and three draw passes
 * paint them by kind. Type 0 is slow flakes pushed by GameScreen.windX; type 1 is fast streaks
 * slanted toward the wind. Until reset runs, count is 0, so update and the draws do nothing.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect {
   /**
    * Shared by all instances and loaded on the first reset; if loading fails it stays null and the
    * next reset tries again.
    */
   private static Image snowImage;
   private int[] xs;
   private int[] ys;
   private int[] drift;
   private int[] speeds;
   private int[] kinds;
   private int count;
   private int type;
   private boolean[] lit;
   public int topOffset = 0;
   public int minFall = 99;
   public int maxFall = 100;
   public int minSway = 15;
   public int maxSway = 20;
   public int sway = 7;

   /**
    * Type 0 drifts every frame by windX divided by 16; type 1 drifts by the sway in the wind's
    * direction, and a drop leaving the map starts again above it.
    */
   public final void update() {
      for(int i = 0; i < this.count; ++i) {
         this.ys[i] += this.speeds[i];
         if(this.type == 0) {
            // The arithmetic shift floors, so windX 40 gives a drift of 2 and windX -40 gives -3.
            this.drift[i] = GameScreen.windX >> 4;
         }

         if(this.type == 1) {
            // No wind still nudges streaks one pixel right per frame; any wind moves them by sway,
            // 7 by default, toward its sign.
            this.drift[i] = GameScreen.windX == 0?1:(GameScreen.windX <= 0?-this.sway:this.sway);
            this.xs[i] += this.drift[i];
            if(this.ys[i] > SpriteRegistry.mapHeight + 40 || this.xs[i] > SpriteRegistry.mapWidth || this.xs[i] < -10) {
               this.xs[i] = GameUtil.randomRange(-10, SpriteRegistry.mapWidth);
               this.ys[i] = GameUtil.randomRange(-100, 0);
            }
         } else {
            this.xs[i] += this.drift[i];
            // Type 0 also recycles particles above -200 and places the new one anywhere from above
            // the map to below its bottom, so the field refills without a wave from the top.
            if(this.ys[i] < -200 || this.ys[i] > SpriteRegistry.mapHeight + 40 || this.xs[i] > SpriteRegistry.mapWidth || this.xs[i] < -10) {
               // Only a flake that fell past the bottom creates an Effect of kind 6 where it went
               // out.
               if(this.ys[i] > SpriteRegistry.mapHeight + 40) {
                  new Effect(this.xs[i], this.ys[i], (byte)6);
               }

               this.xs[i] = GameUtil.randomRange(-10, SpriteRegistry.mapWidth);
               this.ys[i] = GameUtil.randomRange(-100, SpriteRegistry.mapHeight + 40);
            }
         }
      }

   }

   public final void reset(int type) {
      this.type = type;
      // 150 to 200 flakes with speeds 1 to 3 for type 0, or minFall to maxFall streaks with speeds
      // minSway to maxSway for type 1.
      if(this.type == 0) {
         this.count = GameUtil.randomRange(150, 200);
      }

      if(this.type == 1) {
         this.count = GameUtil.randomRange(this.minFall, this.maxFall);
      }

      if(snowImage == null) {
         try {
            snowImage = Image.createImage("/tuyet.png");
         } catch (Exception e) {
         }
      }

      this.xs = new int[this.count];
      this.ys = new int[this.count];
      this.drift = new int[this.count];
      this.speeds = new int[this.count];
      this.kinds = new int[this.count];
      this.lit = new boolean[this.count];

      for(int i = 0; i < this.count; ++i) {
         this.xs[i] = GameUtil.randomRange(-10, SpriteRegistry.mapWidth);
         // Starting heights run from 100 above the top to topOffset above the bottom, so raising
         // topOffset keeps the first field off the lower map.
         this.ys[i] = GameUtil.randomRange(-100, SpriteRegistry.mapHeight - this.topOffset);
         this.drift[i] = 0;
         if(this.type == 0) {
            this.speeds[i] = GameUtil.randomRange(1, 3);
         }

         if(this.type == 1) {
            this.speeds[i] = GameUtil.randomRange(this.minSway, this.maxSway);
         }

         // Kind 2 particles are drawn in drawLayerOne and all others in drawLayerThree.
         this.kinds[i] = GameUtil.randomRange(1, 3);
         if(this.kinds[i] == 2 && i % 2 == 0) {
            this.lit[i] = true;
         }
      }

   }

   /**
    * For type 1, each kind 2 particle gets a near-vertical line to (x+1, y+4) with no wind;
    * otherwise two lines ending 4 below, reaching 4 and 3 pixels toward the wind.
    */
   public final void drawLayerOne(Graphics g) {
      for(int i = 0; i < this.count; ++i) {
         if(this.kinds[i] == 2) {
            if(this.type == 0) {
               g.drawImage(snowImage, this.xs[i], this.ys[i], 0);
            }

            if(this.type == 1) {
               g.setColor(15987699);
               int length = 4;
               int shortLength = 3;
               int abs = Math.abs(GameScreen.windX);
               int wind = GameScreen.windX;
               if(abs == 0) {
                  g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + length);
               }

               if(abs > 0) {
                  g.drawLine(this.xs[i], this.ys[i], wind <= 0?-length + this.xs[i]:length + this.xs[i], this.ys[i] + length);
                  g.drawLine(this.xs[i], this.ys[i], wind <= 0?-shortLength + this.xs[i]:shortLength + this.xs[i], this.ys[i] + length);
               }
            }
         }
      }

   }

   /**
    * Type 1 draws every particle here as a 2-pixel streak regardless of kind; type 0 draws nothing
    * in this pass.
    */
   public final void drawLayerTwo(Graphics g) {
      for(int i = 0; i < this.count; ++i) {
         if(this.type == 1) {
            g.setColor(10921638);
            int length = 2;
            int abs = Math.abs(GameScreen.windX);
            int wind = GameScreen.windX;
            if(abs == 0) {
               g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + length);
            }

            if(abs > 0) {
               g.drawLine(this.xs[i], this.ys[i], wind <= 0?-length + this.xs[i]:length + this.xs[i], this.ys[i] + length);
            }
         }
      }

   }

   public final void drawLayerThree(Graphics g) {
      g.setColor(10742731);

      for(int i = 0; i < this.count; ++i) {
         if(this.kinds[i] != 2) {
            if(this.type == 0) {
               g.fillRect(this.xs[i], this.ys[i], 2, 2);
            }

            if(this.type == 1) {
               g.setColor(11908790);
               int length = 2;
               int abs = Math.abs(GameScreen.windX);
               int wind = GameScreen.windX;
               if(abs == 0) {
                  g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + length);
               }

               if(abs > 0) {
                  g.drawLine(this.xs[i], this.ys[i], wind <= 0?-length + this.xs[i]:length + this.xs[i], this.ys[i] + length);
               }
            }
         }
      }

   }
}
