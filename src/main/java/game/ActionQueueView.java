package game;

import javax.microedition.lcdui.Graphics;

/**
 * The battle camera. It follows the player whose turn it is (enqueue) or a flying bullet
 * (enqueueBullet), eases towards its target each tick, and in view mode 1 is scrolled freely by
 * the player (scrollX/scrollY per tick). effectLevel shakes the view for that many ticks;
 * alertLevel 2 makes the screen border blink.
 */
public final class ActionQueueView {
  public static int cameraX;
  public static int cameraY;
  /** Shake offset added to drawing while effectLevel counts down. */
  public static int offsetX;
  public static int offsetY;
  /** 0 is free scrolling (GameState's camera mode), 1 follows the turn or a bullet. */
  public static int viewMode;
  /** 0 follows a unit, 2 follows the last bullet fired. */
  public static int followMode;
  public static int scrollX;
  public static int scrollY;
  public static int alertLevel;
  public static int effectLevel;
  public static int effectState;
  public static int frame;

  private int targetX;
  private int targetY;
  private Bullet followed;

  /** Centres the camera on the unit at this roster index. */
  public final void enqueue(int playerIndex) {
    followed = null;
    viewMode = 1;
    if (PlayerRoster.players != null && playerIndex >= 0 && playerIndex < PlayerRoster.players.length
        && PlayerRoster.players[playerIndex] != null) {
      Unit unit = PlayerRoster.players[playerIndex];
      focus(unit.x, unit.y);
    }
  }

  public final void enqueueBullet(Bullet bullet) {
    followed = bullet;
    followMode = 2;
    viewMode = 1;
  }

  /** Moves the camera's top-left corner towards this map point. */
  public final void moveTo(int x, int y) {
    followed = null;
    targetX = x;
    targetY = y;
  }

  private void focus(int x, int y) {
    targetX = x - GameCanvas.hw;
    targetY = y - GameCanvas.halfHeight;
  }

  public final void update() {
    ++frame;
    if (viewMode == 0) {
      targetX = cameraX + scrollX;
      targetY = cameraY + scrollY;
      scrollX = 0;
      scrollY = 0;
    } else if (followed != null && followMode == 2) {
      focus(followed.startX, followed.startY);
    }
    int maxX = Math.max(0, MapManager.mapWidth - GameCanvas.wdith);
    int maxY = Math.max(0, MapManager.mapHeight - GameCanvas.hieght);
    targetX = Math.max(0, Math.min(maxX, targetX));
    targetY = Math.max(0, Math.min(maxY, targetY));
    // Eases a quarter of the way each tick, at least one pixel.
    cameraX += step(targetX - cameraX);
    cameraY += step(targetY - cameraY);
    if (effectLevel > 0) {
      --effectLevel;
      offsetX = (effectLevel % 2 == 0 ? 1 : -1) * Math.min(effectLevel, 4);
      offsetY = -offsetX;
    } else {
      offsetX = 0;
      offsetY = 0;
    }
  }

  private static int step(int gap) {
    if (gap == 0) {
      return 0;
    }
    int s = gap / 4;
    return s != 0 ? s : (gap > 0 ? 1 : -1);
  }

  /** Moves the drawing origin to the camera (plus the shake offset); the world is drawn after. */
  public static void renderWorld(Graphics g) {
    g.translate(-cameraX + offsetX, -cameraY + offsetY);
  }

  public final void follow(Bullet bullet) {
    enqueueBullet(bullet);
  }

  public final void followStrike(Bullet bullet) {
    enqueueBullet(bullet);
  }

  public final void followVolley(Bullet bullet) {
    enqueueBullet(bullet);
  }

  public final void followSwarm(Bullet bullet) {
    enqueueBullet(bullet);
  }

  /** Centres the camera on a map point. */
  public final void focusOn(int x, int y) {
    followed = null;
    viewMode = 1;
    focus(x, y);
  }

  public final void add(int x, int y) {
    focusOn(x, y);
  }

  public final void select(int playerIndex) {
    enqueue(playerIndex);
  }
}
