/*
 * Shows a reward as a jiggling box that later opens to reveal text, an icon or an image. The owner
 * calls update each tick and paint each frame. paint stores the position it drew at, so update can
 * place an Effect there when the box opens. The box opens once it is running, expired is set and
 * more than 15 running ticks have passed; mode 2 also needs an image. After that, paused switches
 * paint from the box to the reveal.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedIcon {
   public int type;
   public String text;
   public Image image;
   public int mode;
   public long imageId = -1L;
   private int elapsed = 0;
   private int frameIndex;
   public boolean running;
   public boolean expired;
   private boolean paused;
   private int[] frameOffsets;
   private int anchorX;
   private int anchorY;

   public AnimatedIcon() {
      // A random starting index puts separate boxes at different points of the jiggle cycle.
      this.frameIndex = GameUtil.randomBetween(0, 5);
      this.running = false;
      this.expired = false;
      this.paused = false;
      // Six alternating 2-pixel shifts followed by four frames at rest make the box shake and then
      // pause; frameIndex wraps when it reaches 10.
      int[] offsets = new int[]{-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};
      this.frameOffsets = offsets;
   }

   public final void update() {
      if (this.running) {
         ++this.elapsed;
         ++this.frameIndex;
         if (this.frameIndex == this.frameOffsets.length) {
            this.frameIndex = 0;
         }

         if (this.mode != 2) {
            if (this.elapsed > 15 && this.expired) {
               this.running = false;
               this.paused = true;
               this.expired = false;
               // The Effect appears 6 pixels below the anchor that paint recorded last.
               new Effect(this.anchorX, this.anchorY + 6, (byte)1);
            }
         } else if (this.elapsed > 15 && this.image != null && this.expired) {
            this.running = false;
            this.paused = true;
            this.expired = false;
            new Effect(this.anchorX, this.anchorY + 6, (byte)1);
         }
      }

   }

   public final void paint(Graphics g, int x, int y) {
      this.anchorX = x;
      this.anchorY = y;
      if (this.paused) {
         if (this.mode == 0 || this.mode == 1) {
            TextRenderer.instance.drawString(g, this.text, x, y, 3);
         }

         if (this.mode == 3) {
            // The icon is drawn 8 pixels up and left of the anchor, and its text 8 right and 6
            // down.
            Unit.drawIconAt(g, this.imageId, x - 8, y - 8);
            TextRenderer.instance.drawString(g, this.text, x + 8, y + 6, 3);
         }

         if (this.mode == 2 && this.image != null) {
            g.drawImage(this.image, x, y, 3);
            TextRenderer.instance.drawString(g, this.text, x + 8, y + 6, 3);
         }
      } else {
         // Jiggle the box horizontally while waiting
         g.drawImage(Monster.boxImage, this.frameOffsets[this.frameIndex] + x, y, 3);
      }

   }
}
