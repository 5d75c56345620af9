package game;

import javax.microedition.lcdui.Graphics;

/**
 * A splash where a shot lands in water: a small ring that widens and fades, kept with the other
 * effects in GameState.effects.
 */
public final class Hit extends Burst {
  public Hit(int x, int y, byte type) {
    super(x, y, type);
  }

  public void draw(Graphics g) {
    int radius = 2 + frame * 2;
    g.setColor(0xBFE8FF);
    g.fillArc(x - radius, y - radius / 2, radius * 2, radius, 0, 360);
  }
}
