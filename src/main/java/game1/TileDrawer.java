/*
 * Fills a rectangle with the shared frame image taken from GameScreen.transparentImg, tiled in
 * 120x40 steps. It narrows the clip to the part of the rectangle inside the current clip and
 * restores the caller's clip afterwards.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileDrawer
{

    public TileDrawer()
    {
    }

    // Tiles the frame image over the rectangle, limited to the part inside the current clip.
    public static void drawTiled(Graphics gdxgraphics, int x, int y, int width, int height)
    {
        int clipX = gdxgraphics.getClipX();
        int clipY = gdxgraphics.getClipY();
        int clipWidth = gdxgraphics.getClipWidth();
        int clipHeight = gdxgraphics.getClipHeight();
        // Intersects the rectangle with the clip. Example: clip 0,0,240,320 and a rectangle at x
        // 200 with width 100 give left 200 and visible width 40. An empty intersection returns
        // without drawing.
        int left = Math.max(x, clipX);
        int top = Math.max(y, clipY);
        int visibleWidth = Math.min(x + width, clipX + clipWidth) - left;
        int visibleHeight = Math.min(y + height, clipY + clipHeight) - top;
        if(visibleWidth <= 0 || visibleHeight <= 0)
        {
            return;
        } else
        {
            gdxgraphics.setClip(left, top, visibleWidth, visibleHeight);
            // width / 120 + 1 columns covers a partly filled last tile; for example, width 250
            // gives 3. The narrowed clip trims the overflow.
            for(int col = 0; col < width / TILE_WIDTH + 1; col++)
            {
                for(int row = 0; row < height / TILE_HEIGHT + 1; row++)
                    gdxgraphics.drawImage(frame, col * TILE_WIDTH + x, row * TILE_HEIGHT + y, 0);
            }
            // Restoring the clip leaves the caller's Graphics as it found it.
            gdxgraphics.setClip(clipX, clipY, clipWidth, clipHeight);
            return;
        }
    }

    private static final int TILE_WIDTH = 120;
    private static final int TILE_HEIGHT = 40;
    private static Image frame;

    static 
    {
        frame = GameScreen.transparentImg;
    }
}
