package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The scenery behind the screens. The static part is the menu scenery (sky, planes, sun and
 * ground) that the login, menu and list screens draw behind themselves; an instance is the battle
 * map's background of one type, which StageManager makes when a map loads.
 */
public final class Backdrop {
  public static Image skyImage;
  public static Image cornerImage;
  public static Image bushImage;
  public static Image carSprite;
  public static Image chatBubbleImage;
  public static Image poleImage;
  public static Image trackImage;
  public static Image spinnerImage;
  public static Image image;
  public static Image topImage;
  public static Image bottomImage;
  /** The background type of the map being played; 2 and 10 bring snow. */
  public static int backdropType;
  /** Map y of the water line, from the map height and the two layer images. */
  public static int baseline;
  public static int groundY = 320;
  /** Above this map y nothing can stand. */
  public static int threshold;

  public int offsetX;
  public int offsetY;
  private final int skyColor;

  /** Loads the scenery images once; a missing one stays null and is not drawn. */
  public static void load() {
    if (skyImage != null) {
      return;
    }
    skyImage = load("/bg/sun.png");
    cornerImage = load("/bg/corner.png");
    bushImage = load("/bg/bush.png");
    carSprite = load("/bg/car.png");
    chatBubbleImage = load("/bg/bubble.png");
    poleImage = load("/bg/pole.png");
    trackImage = load("/bg/track.png");
    spinnerImage = load("/bg/spinner.png");
    image = load("/bg/shadow.png");
    topImage = load("/bg/top.png");
    bottomImage = load("/bg/bottom.png");
  }

  private static Image load(String path) {
    try {
      return Image.createImage(path);
    } catch (Exception e) {
      return null;
    }
  }

  public Backdrop(byte type) {
    backdropType = type;
    this.skyColor = type == 2 || type == 10 ? 0xB8D8F0 : type % 2 == 0 ? 0x78C8F0 : 0x4A6FA5;
  }

  /** Fills the view with the map's sky, shifted by the camera like a far layer. */
  public final void paintView(Graphics g) {
    g.setColor(this.skyColor);
    g.fillRect(Camera.x, Camera.y, GameCanvas.wdith, GameCanvas.hieght);
    if (bottomImage != null) {
      g.drawImage(bottomImage, Camera.x + this.offsetX - Camera.x / 4, baseline + this.offsetY / 10, 0);
    }
  }

  /** The battle's per-tick step (StageManager.releaseResources); the plain backdrop has nothing that moves. */
  public final void release() {
  }

  /** The menu scenery: sky colour, then the moving planes, sun and moon. */
  public static void draw(Graphics g) {
    g.setColor(0x78C8F0);
    g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    if (skyImage != null && ScrollingBackdrop.planeImages != null) {
      ScrollingBackdrop.renderSky(g);
    }
    drawFront(g);
  }

  /** The ground strip along the bottom of the menu scenery. */
  public static void drawFront(Graphics g) {
    g.setColor(0x5C9E3A);
    g.fillRect(0, GameCanvas.hieght - 40, GameCanvas.wdith, 40);
    if (bushImage != null) {
      g.drawImage(bushImage, 10, GameCanvas.hieght - 40, 36);
    }
  }

  // The screens draw the scenery under these names.
  public static void paint(Graphics g) {
    draw(g);
  }

  public static void render(Graphics g) {
    draw(g);
  }

  public static void paintBackground(Graphics g) {
    draw(g);
  }

  public static void drawBack(Graphics g) {
    draw(g);
  }

  public static void renderBehind(Graphics g) {
    draw(g);
  }

  public static void renderFront(Graphics g) {
    drawFront(g);
  }

  /** Leaves the battle scenery. */
  public static void clear() {
    backdropType = 0;
  }

  /** Draws a map layer (the front of the map) where the map puts it. */
  public static void paintLayer(Image layer, Graphics g) {
    if (layer != null) {
      g.drawImage(layer, 0, baseline, 0);
    }
  }
}
