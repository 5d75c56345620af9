/*
 * Fills a rectangle by repeating tileImage every 120 by 40 px, clipped to both the rectangle and
 * the caller's clip, then restores the caller's clip.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileDrawer {
   private static Image tileImage = GameState.transparentImg;

   public static void drawTiled(Graphics g, int x, int y, int width, int height) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      int left = Math.max(x, clipX);
      int top = Math.max(y, clipY);
      int visibleWidth = Math.min(x + width, clipX + clipWidth) - left;
      int visibleHeight = Math.min(y + height, clipY + clipHeight) - top;
      if (visibleWidth > 0 && visibleHeight > 0) {
         g.setClip(left, top, visibleWidth, visibleHeight);

         // Example: width 250 gives 250 / 120 + 1 = 3 columns covering 360 px, and the clip cuts
         // off the overflow.
         for (int column = 0; column < width / 120 + 1; ++column) {
            for (int row = 0; row < height / 40 + 1; ++row) {
               g.drawImage(tileImage, column * 120 + x, row * 40 + y, 0);
            }
         }

         g.setClip(clipX, clipY, clipWidth, clipHeight);
      }
   }
}
