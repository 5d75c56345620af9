/*
 * Static helper that fills a rectangle with repeated copies of BattleScreen.transparentImg, which
 * is taken once when the class loads.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledBackground {

    // Tiles the image over the given rectangle, limited to the current clip.
    public static void drawTiled(Graphics g, int x, int y, int w, int h) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int startX = Math.max(x, clipX);
        int startY = Math.max(y, clipY);
        int endX = Math.min(x + w, clipX + clipW);
        int endY = Math.min(y + h, clipY + clipH);
        int drawW = endX - startX;
        int drawH = endY - startY;
        // Nothing is drawn when the rectangle lies wholly outside the clip.
        if (drawW <= 0 || drawH <= 0) {
            return;
        }
        g.setClip(startX, startY, drawW, drawH);
        // Tiles step 120 by 40 pixels, with one more than fits in each direction so a partial last
        // tile reaches the edge; the narrowed clip cuts it off. A 250 by 90 area takes 3 by 3
        // tiles.
        for (int i = 0; i < w / 120 + 1; i++) {
            for (int j = 0; j < h / 40 + 1; j++) {
                g.drawImage(coinTile, x + i * 120, y + j * 40, 0);
            }
        }
        // Restores the caller's clip.
        g.setClip(clipX, clipY, clipW, clipH);
    }
    private static Image coinTile = BattleScreen.transparentImg;
}
