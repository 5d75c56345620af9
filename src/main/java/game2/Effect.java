package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A short flash on the battle map (a hit, an explosion, a landing): it adds itself to
 * BattleScreen.particles and leaves once its frames have run. The shot controller also keeps
 * lasting effects whose timer counts the turns they still run.
 */
public final class Effect {
  /** The sprite of a frozen player, drawn over the unit. */
  public static Image frozenIcon;
  /** The two-frame sprite drawn at a player's marker. */
  public static Image image;
  /** Frames each effect type lasts. */
  private static final int[] LIFE = {12, 18, 10, 16, 16, 20, 10, 14, 12, 22};
  private static final int[] COLOR = {0xff8a00, 0xff3000, 0xffffff, 0x50e050, 0x50a0ff, 0xffdb49, 0xc0c0c0, 0xa040ff, 0xff6060, 0xffa020};

  public int x;
  public int y;
  public byte type;
  public int frame;
  /** Turns a lasting effect still runs. */
  public int timer = 3;

  public Effect(int x, int y, byte type) {
    this.x = x;
    this.y = y;
    this.type = type;
    if (BattleScreen.particles != null) {
      BattleScreen.particles.addElement(this);
    }
  }

  /** An effect of a unit's team, from the item it used. */
  public Effect(int x, int y, byte type, byte team, byte itemId) {
    this(x, y, type);
  }

  /** A lasting effect of this type that the shot controller keeps for a few turns. */
  public Effect(int type) {
    this.type = (byte) type;
    this.x = -1;
  }

  private int life() {
    return LIFE[(this.type & 0x7f) % LIFE.length];
  }

  public final void update() {
    this.frame++;
    if (this.frame >= life() && BattleScreen.particles != null) {
      BattleScreen.particles.removeElement(this);
    }
  }

  /** A ring that grows over the effect's life. */
  public final void paint(Graphics g) {
    if (this.frame >= life()) {
      return;
    }
    int r = 4 + this.frame * 2;
    g.setColor(COLOR[(this.type & 0x7f) % COLOR.length]);
    g.fillArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
  }

  public final void draw(Graphics g) {
    paint(g);
  }
}
