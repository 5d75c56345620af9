/*
 * Fills a rectangle with a repeated image, limited to both that rectangle and the current clip.
 * The caller's clip is restored after drawing.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileRenderer
{
    /**
     * The image reference is copied once at class initialisation; later changes to
     * GameScreen.transparentImage are not seen here.
     */
    private static Image tileImage = GameScreen.transparentImage;

    public static void drawTiled(Graphics g, int x, int y, int w, int h0)
    {
        final int oldClipX = g.getClipX();
        final int oldClipY = g.getClipY();
        final int oldClipW = g.getClipWidth();
        final int oldClipH = g.getClipHeight();

        // Intersects the requested area with the current clip. If nothing remains, the method
        // returns before changing the clip.
        final int newClipX = Math.max(x, oldClipX);
        final int newClipY = Math.max(y, oldClipY);
        final int newClipW = Math.min(x + w, oldClipX + oldClipW) - newClipX;
        final int newClipH = Math.min(y + h0, oldClipY + oldClipH) - newClipY;

        if (newClipW <= 0 || newClipH <= 0) return;

        g.setClip(newClipX, newClipY, newClipW, newClipH);

        // Tiles step 120×40 whatever the image's size. One extra column and row cover any
        // remainder, so w=250 draws 3 columns spanning 360 px, and the clip trims the excess.
        for (int col = 0; col < w / 120 + 1; col++)
        {
            for (int row = 0; row < h0 / 40 + 1; row++)
            {
                g.drawImage(tileImage, col * 120 + x, row * 40 + y, 0);
            }
        }

        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }
}
