package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The scenery: the sky, sun and drifting clouds behind the menus and the login form, and in a
 * match the map's backdrop (a Background made for the map type, shifted by the map's offsets)
 * with its two ground layers. surfaceY is where water begins and bottomY the map's floor.
 */
public final class Background {
  /** The splash logo: four 71x51 frames stacked. */
  public static Image image;
  public static Image cloudImage;
  public static Image sparkleImg;
  public static Image bushImg;
  public static Image hookImg;
  public static Image pillarImg;
  public static Image balloonImg;
  public static Image sunImage;
  public static Image topLayer;
  public static Image bottomLayer;
  public static int surfaceY;
  public static int bottomY;
  /** Weather of the current map: 2 is snow, 10 is streaks; anything else is clear. */
  public static int weatherType;
  private static int cloudX;

  public final byte type;
  public int offsetX;
  public int offsetY;
  private int drift;

  static {
    image = load("/bg/logo.png");
    cloudImage = load("/bg/cloud.png");
    sparkleImg = load("/bg/sparkle.png");
    bushImg = load("/bg/bush.png");
    hookImg = load("/bg/hook.png");
    pillarImg = load("/bg/pillar.png");
    balloonImg = load("/bg/balloon.png");
    sunImage = load("/bg/sun.png");
    topLayer = load("/bg/top.png");
    bottomLayer = load("/bg/bottom.png");
  }

  private static Image load(String path) {
    try {
      return Image.createImage(path);
    } catch (Exception e) {
      return null;
    }
  }

  public Background(byte type) {
    this.type = type;
    weatherType = type;
  }

  /** Lets the map backdrop drift slowly. */
  public final void update() {
    drift = (drift + 1) % 400;
  }

  /** The menu sky: a blue fill, the sun and two clouds crossing the screen. */
  public static void draw(Graphics g) {
    g.setColor(0x78D2FF);
    g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    if (sunImage != null) {
      g.drawImage(sunImage, GameCanvas.wdith - 20, 20, 24);
    }
    if (cloudImage != null) {
      cloudX = (cloudX + 1) % (GameCanvas.wdith + cloudImage.getWidth());
      g.drawImage(cloudImage, cloudX - cloudImage.getWidth(), 20, 0);
      g.drawImage(cloudImage, (cloudX + GameCanvas.wdith / 2) % (GameCanvas.wdith + cloudImage.getWidth()) - cloudImage.getWidth(), 50, 0);
    }
  }

  public static void paint(Graphics g) {
    draw(g);
  }

  /** The match backdrop behind the terrain, moving at half the camera's speed. */
  public static void drawBackground(Graphics g) {
    Background view = MapManager.mapView;
    int shift = view == null ? 0 : view.offsetX - view.drift / 4;
    g.setColor(view == null ? 0x78D2FF : 0x5AA0E0 + (view.type % 4) * 0x101000);
    g.fillRect(ActionQueueView.cameraX, ActionQueueView.cameraY, GameCanvas.wdith, GameCanvas.hieght);
    if (cloudImage != null) {
      int x = ActionQueueView.cameraX / 2 + shift % GameCanvas.wdith;
      g.drawImage(cloudImage, x, ActionQueueView.cameraY + 30 + (view == null ? 0 : view.offsetY / 4), 0);
    }
  }

  /** The two ground layers along the bottom of the map. */
  public static void drawGround(Graphics g) {
    if (topLayer == null || bottomLayer == null) {
      return;
    }
    int y = MapManager.mapHeight - bottomLayer.getHeight();
    for (int x = 0; x < MapManager.mapWidth; x += bottomLayer.getWidth()) {
      g.drawImage(topLayer, x, y - topLayer.getHeight(), 0);
      g.drawImage(bottomLayer, x, y, 0);
    }
  }

  /** Water over everything below surfaceY. */
  public static void paintOverlay(Graphics g) {
    if (surfaceY > 0 && surfaceY < MapManager.mapHeight) {
      g.setColor(0x2060A0);
      g.fillRect(ActionQueueView.cameraX, surfaceY, GameCanvas.wdith, MapManager.mapHeight - surfaceY);
    }
  }

  /** A full-screen tint for a map effect (1 dark, 2 red); 0 draws nothing. */
  public static void drawEffect(int effect, Graphics g) {
    if (effect == 1 || effect == 2) {
      g.setColor(effect == 1 ? 0x202040 : 0x802020);
      g.fillRect(ActionQueueView.cameraX, ActionQueueView.cameraY, GameCanvas.wdith, 6);
      g.fillRect(ActionQueueView.cameraX, ActionQueueView.cameraY + GameCanvas.hieght - 6, GameCanvas.wdith, 6);
    }
  }

  public static void reset() {
    cloudX = 0;
    weatherType = 0;
  }
}
