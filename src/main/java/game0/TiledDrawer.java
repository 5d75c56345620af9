package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fills a rectangle with the shared tile image, drawing only inside the part that overlaps the
 * current clip. The caller's clip is restored afterward.
 */
public final class TiledDrawer {
   private static Image tileImage;

   public static void drawTiled(Graphics g, int x, int y, int width, int height) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      // Intersects the target rectangle with the current clip. Example: x 0, width 300 with a clip
      // from 0 to 240 gives left 0 and visibleWidth 240.
      int left = Math.max(x, clipX);
      int top = Math.max(y, clipY);
      int visibleWidth = Math.min(x + width, clipX + clipWidth) - left;
      int visibleHeight = Math.min(y + height, clipY + clipHeight) - top;
      // A rectangle outside the clip draws nothing and leaves the clip untouched.
      if (visibleWidth > 0 && visibleHeight > 0) {
         g.setClip(left, top, visibleWidth, visibleHeight);

         // Tiles are placed every 120 px across and 40 px down, and the +1 covers a partial last
         // tile. A width of 300 uses 3 columns covering 360 px, and the clip trims the excess.
         for(int col = 0; col < width / 120 + 1; ++col) {
            for(int row = 0; row < height / 40 + 1; ++row) {
               g.drawImage(tileImage, x + col * 120, y + row * 40, 0);
            }
         }

         // Restores the clip the caller had.
         g.setClip(clipX, clipY, clipWidth, clipHeight);
      }

   }

   static {
      // The image reference is copied once when this class initializes, so a later reassignment of
      // GameScreen.tileImage is not seen here.
      tileImage = GameScreen.tileImage;
   }
}
