package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One particle of GameState.particleSystem: dust, sparks, smoke and debris thrown by shots and
 * blasts. It moves by its speed, falls under gravity for the debris types, and removes itself
 * from the particle system when its life runs out. The static helpers give the direction between
 * two points used by units and bullets.
 */
public final class Geometry {
  public static Image haloImage;
  /** Colours by particle type; the type wraps around the table. */
  private static final int[] COLORS = {0xFFE07A, 0xFF9A2E, 0xB0B0B0, 0x8A5A2B, 0xFFFFFF, 0x6FD3FF,
      0xE8E8E8, 0xFF5050, 0x9AE05A, 0xFFFF80, 0xC0C0FF, 0xFFB0E0};

  private int x;
  private int y;
  private int vx;
  private int vy;
  private final int type;
  private int life;
  private final boolean gravity;
  private int targetX = Integer.MIN_VALUE;
  private int targetY;

  public Geometry(int x, int y, int type) {
    this(x, y, GameUtils.randomRange(-3, 3), GameUtils.randomRange(-6, -1), (byte) type);
  }

  public Geometry(int x, int y, int vx, int vy, byte type) {
    this.x = x;
    this.y = y;
    this.vx = vx;
    this.vy = vy;
    this.type = type;
    this.gravity = type == 2 || type == 3 || type == 4 || type == 10;
    this.life = 12 + (type % 4) * 4;
  }

  /** A particle that flies towards the unit at roster index target at the given speed. */
  public Geometry(int x, int y, int type, int speed, int target) {
    this(x, y, 0, 0, (byte) type);
    if (PlayerRoster.players != null && target >= 0 && target < PlayerRoster.players.length
        && PlayerRoster.players[target] != null) {
      targetX = PlayerRoster.players[target].x;
      targetY = PlayerRoster.players[target].y - 12;
      int dist = Math.max(1, GameUtils.isqrt((targetX - x) * (targetX - x) + (targetY - y) * (targetY - y)));
      this.vx = (targetX - x) * speed / dist;
      this.vy = (targetY - y) * speed / dist;
      this.life = dist / Math.max(1, speed) + 1;
    }
  }

  public final void update() {
    x += vx;
    y += vy;
    if (gravity) {
      ++vy;
    }
    if (--life <= 0) {
      GameState.particleSystem.remove(this);
    }
  }

  public final void draw(Graphics g) {
    g.setColor(COLORS[type % COLORS.length]);
    int size = life > 8 ? 3 : 2;
    g.fillRect(x - size / 2, y - size / 2, size, size);
  }

  /** 0 right, 1 down, 2 left or 3 up: the main axis from the first point to the second. */
  public static int direction(int x1, int y1, int x2, int y2) {
    int dx = x2 - x1;
    int dy = y2 - y1;
    if (Math.abs(dx) >= Math.abs(dy)) {
      return dx >= 0 ? 0 : 2;
    }
    return dy >= 0 ? 1 : 3;
  }

  /** The quadrant of the second point seen from the first: 0 up-right, 1 down-right, 2 down-left, 3 up-left. */
  public static int quadrant(int x1, int y1, int x2, int y2) {
    boolean right = x2 >= x1;
    boolean down = y2 >= y1;
    return right ? (down ? 1 : 0) : (down ? 2 : 3);
  }
}
