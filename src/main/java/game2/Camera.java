package game2;

import javax.microedition.lcdui.Graphics;

/**
 * The battle view. (x, y) is the map point at the top-left of the screen. In mode 1 the view
 * follows its target (a player, a flying bullet or a point), easing a quarter of the way there
 * each tick; in mode 0 (free camera) the player pans it with speedX and speedY. A shake moves the
 * drawn view by a few pixels for a few ticks.
 */
public final class Camera {
  public static int x;
  public static int y;
  public static int viewX;
  public static int mode;
  public static int speedX;
  public static int speedY;
  public static int shake;
  public static int shakeLevel;
  public static int offsetX;
  public static int offsetY;
  public static int offset;
  /** 2 while the turn's player is out of view. */
  public static int alertState;

  private Bullet bullet;
  private int playerIndex = -1;
  private int targetX;
  private int targetY;

  /** Follows the player of this index. */
  public final void focusOn(byte index) {
    setIndex(index);
  }

  public final void setActiveSlot(byte index) {
    setIndex(index);
  }

  public final void setIndex(int index) {
    this.playerIndex = index;
    this.bullet = null;
    mode = 1;
  }

  /** Follows a flying bullet until it is gone. */
  public final void follow(Bullet b) {
    this.bullet = b;
    mode = 1;
  }

  public final void trackFirst(Bullet b) {
    follow(b);
  }

  public final void trackSpecial(Bullet b) {
    follow(b);
  }

  public final void zoomTo(Bullet b) {
    follow(b);
  }

  /** Looks at a map point. */
  public final void centerOn(int px, int py) {
    this.bullet = null;
    this.playerIndex = -1;
    this.targetX = px - GameCanvas.wdith / 2;
    this.targetY = py - GameCanvas.hieght / 2;
    mode = 1;
  }

  public final void focusAt(int px, int py) {
    centerOn(px, py);
  }

  public final void add(int px, int py) {
    centerOn(px, py);
  }

  /** One tick: move towards the target (or pan), keep inside the map, run the shake. */
  public final void update() {
    if (mode == 1) {
      if (this.bullet != null) {
        this.targetX = this.bullet.posX - GameCanvas.wdith / 2;
        this.targetY = this.bullet.posY - GameCanvas.hieght / 2;
      } else if (this.playerIndex >= 0 && EntityList.entities != null && this.playerIndex < EntityList.entities.length
          && EntityList.entities[this.playerIndex] != null) {
        Character c = EntityList.entities[this.playerIndex];
        this.targetX = c.posX - GameCanvas.wdith / 2;
        this.targetY = c.posY - GameCanvas.hieght / 2;
      }
      x += ease(this.targetX - x);
      y += ease(this.targetY - y);
    } else {
      x += speedX;
      y += speedY;
      speedX = speedY = 0;
    }
    if (StageManager.mapWidth > GameCanvas.wdith) {
      x = Math.max(0, Math.min(x, StageManager.mapWidth - GameCanvas.wdith));
    }
    if (StageManager.mapHeight > 0) {
      y = Math.min(y, StageManager.mapHeight - GameCanvas.hieght / 2);
    }
    viewX = x;
    if (shake > shakeLevel) {
      shakeLevel = shake;
      shake = 0;
    }
    if (shakeLevel > 0) {
      offsetX = (GameCanvas.gameTick % 2 == 0 ? 1 : -1) * shakeLevel * 2;
      offsetY = (GameCanvas.gameTick % 4 < 2 ? 1 : -1) * shakeLevel;
      if (GameCanvas.gameTick % 3 == 0) {
        shakeLevel--;
      }
    } else {
      offsetX = offsetY = 0;
    }
  }

  /** A quarter of the gap, and the last few pixels at once. */
  private static int ease(int gap) {
    return Math.abs(gap) < 4 ? gap : gap / 4;
  }

  /** Moves the drawing to map coordinates: the map point (x, y) lands at the screen's corner. */
  public static void apply(Graphics g) {
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.translate(-x + offsetX, -y + offsetY);
  }
}
