package game;

import javax.microedition.lcdui.Graphics;

/**
 * A lasting battle effect started by a shot (BulletSpawner.addEffect): it stays for a few turns,
 * losing one life each turn end, and shows as a marker at the top of the screen meanwhile.
 */
public final class Effect {
  public final int type;
  public int life = 3;
  private int tick;

  public Effect(int type) {
    this.type = type;
  }

  public final void update() {
    ++tick;
  }

  public final void draw(Graphics g) {
    if (life <= 0) {
      return;
    }
    int index = BulletSpawner.effects.indexOf(this);
    int x = 5 + index * 14;
    g.setColor(tick % 10 < 5 ? 0x9AE05A : 0x5AA03A);
    g.fillRect(x, 14, 10, 10);
    TextRenderer.tiny.drawString(g, String.valueOf(life), x + 5, 14, 2);
  }
}
