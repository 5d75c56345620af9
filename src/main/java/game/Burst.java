package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A short explosion animation. Creating one adds it to GameState.effects, where the screen
 * updates and draws it; it removes itself when its frames are done. The type picks size and
 * colour; types 4 and 5 also show the item a player used.
 */
public class Burst {
  /** Sheet of the falling shots' frames (28x15 each). */
  public static Image sheet;
  /** Drawn over a frozen unit. */
  public static Image freezeImage;

  protected final int x;
  protected final int y;
  protected final byte type;
  protected int frame;
  protected final int length;
  private byte playerId = -1;
  private byte item = -1;

  public Burst(int x, int y, byte type) {
    this.x = x;
    this.y = y;
    this.type = type;
    this.length = 8 + (type % 3) * 2;
    if (GameState.effects == null) {
      GameState.effects = new Vector();
    }
    GameState.effects.addElement(this);
  }

  public Burst(int x, int y, byte type, byte playerId, byte item) {
    this(x, y, type);
    this.playerId = playerId;
    this.item = item;
  }

  public void update() {
    if (++frame >= length) {
      GameState.effects.removeElement(this);
    }
  }

  public void draw(Graphics g) {
    int radius = 4 + frame * (type == 0 ? 3 : 2);
    g.setColor(frame < length / 2 ? 0xFFE07A : 0xFF7A2E);
    g.fillArc(x - radius, y - radius, radius * 2, radius * 2, 0, 360);
    if (item >= 0 && (type == 4 || type == 5)) {
      TextRenderer.popupFont.drawString(g, Strings.itemNames()[item % 39], x, y - radius - 16, 2);
    }
  }

  public void paint(Graphics g) {
    draw(g);
  }
}
