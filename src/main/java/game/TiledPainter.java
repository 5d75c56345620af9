/*
 * Paints a rectangle with copies of GameState.transparentImg, read once when the class loads.
 * Nothing is drawn when the rectangle misses the clip, and the caller's clip is restored
 * afterwards.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledPainter {
   private static Image tileImage = GameState.transparentImg;

   // Tiles the image over the area, limited to the current clip
   public static void fillTiled(Graphics g, int x, int y, int width, int height) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      int left = Math.max(x, clipX);
      int top = Math.max(y, clipY);
      int visibleWidth = Math.min(x + width, clipX + clipWidth) - left;
      int visibleHeight = Math.min(y + height, clipY + clipHeight) - top;
      if(visibleWidth > 0 && visibleHeight > 0) {
         g.setClip(left, top, visibleWidth, visibleHeight);

         // Tiles step 120 by 40 from the rectangle's corner, and width / 120 + 1 columns always
         // overshoot: width 250 draws 3 columns over 360 pixels. The narrowed clip hides the
         // excess.
         for(int column = 0; column < width / 120 + 1; ++column) {
            for(int row = 0; row < height / 40 + 1; ++row) {
               g.drawImage(tileImage, column * 120 + x, row * 40 + y, 0);
            }
         }

         g.setClip(clipX, clipY, clipWidth, clipHeight);
      }
   }
}
