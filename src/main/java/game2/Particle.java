package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A small particle of the battle's EffectManager (smoke, sparks, debris): it drifts upwards from
 * where it was spawned and fades after its frames have run.
 */
public final class Particle {
  /** The aura sprite a unit standing on special ground shows. */
  public static Image baseIcon;

  public int x;
  public int y;
  public final byte type;
  public int frame;
  private final int dx;

  private final int dy;

  public Particle(int x, int y, byte type) {
    this(x, y, GameUtil.randomBetween(-2, 3), -1, type);
  }

  /** A particle thrown with the speed (vx, vy) a tick. */
  public Particle(int x, int y, int vx, int vy, int type) {
    this.x = x;
    this.y = y;
    this.type = (byte) type;
    this.dx = vx;
    this.dy = vy;
  }

  /** 0 when (tx, ty) lies to the left of (x, y), else 1. */
  public static int directionTo(int x, int y, short tx, short ty) {
    return tx < x ? 0 : 1;
  }

  public final boolean finished() {
    return this.frame > 15;
  }

  public final void update() {
    this.frame++;
    this.x += this.dx;
    this.y += this.dy;
    if (finished() && BattleScreen.effectManager != null) {
      BattleScreen.effectManager.removeEffect(this);
    }
  }

  public final void paint(Graphics g) {
    if (finished()) {
      return;
    }
    g.setColor(this.type == 4 ? 0x909090 : 0xffc040);
    int r = 2 + this.frame / 4;
    g.fillRect(this.x - r, this.y - r, r * 2, r * 2);
  }
}
