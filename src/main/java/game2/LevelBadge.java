package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A player's level as a small badge: the badge image when there is one, else a filled circle,
 * with the level number on it.
 */
public final class LevelBadge {
  private LevelBadge() {
  }

  public static void draw(Graphics g, long level, int style, int x, int y, int anchor, Image badge) {
    if (badge != null) {
      g.drawImage(badge, x, y, anchor);
    } else {
      g.setColor(style == 0 ? 0x2060C0 : 0xC06020);
      g.fillArc(x, y - 2, 18, 18, 0, 360);
    }
    TextRenderer.smallFont.drawString(g, String.valueOf(level), x + 9, y, 2);
  }
}
