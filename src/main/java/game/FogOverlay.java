package game;

import javax.microedition.lcdui.Graphics;

/**
 * Fog over the battlefield while GameState.fogActive is set: the visible area is hatched with
 * dark lines, so the terrain shows through only faintly.
 */
public final class FogOverlay {
  private FogOverlay() {
  }

  public static void draw(Graphics g, int x, int y, int width, int height) {
    g.setColor(0x303840);
    for (int row = y + (GameCanvas.gameTick & 1); row < y + height; row += 2) {
      g.fillRect(x, row, width, 1);
    }
  }
}
