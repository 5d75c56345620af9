package game2;

import javax.microedition.lcdui.Graphics;

/**
 * Dims a part of the battle view (while a message is shown over it) with a stipple of dark lines.
 */
public final class Overlay {
  private Overlay() {
  }

  public static void fillScreen(Graphics g, int x, int y, int width, int height) {
    g.setColor(0);
    for (int row = y; row < y + height; row += 2) {
      g.drawLine(x, row, x + width, row);
    }
  }
}
