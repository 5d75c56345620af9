package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One destructible piece of a battle map: an image placed at (x, y) whose pixels say where the
 * ground is solid. A shot landing on it clears an oval of the shot type's size; StageManager asks
 * each piece whether a point is solid.
 */
public final class TerrainPiece {
  /** The image of a piece that a shot builds (types 8 and 56); none by default. */
  public static Image defaultKind;
  /** Whether a damaged piece is redrawn from its pixels (the "RGB" setting). */
  public static boolean drawRgb = true;

  public final long imageId;
  public int x;
  public int y;
  public int width;
  public int height;
  public int[] pixels;
  /** False for pieces a shot cannot damage. */
  public boolean active;
  private Image image;
  private boolean damaged;

  public TerrainPiece(long imageId, int x, int y, Image image, boolean destructible) {
    this.imageId = imageId;
    this.x = x;
    this.y = y;
    this.active = destructible;
    if (image != null) {
      setImage(image);
    }
  }

  /** Takes the piece's image once it has arrived and reads its pixels. */
  public final void setImage(Image image) {
    this.image = image;
    this.width = image.getWidth();
    this.height = image.getHeight();
    this.pixels = new int[this.width * this.height];
    image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
  }

  /** The alpha of the pixel at (px, py) relative to the piece; 0 outside it or before its image. */
  public final int pixelAt(int px, int py) {
    if (this.pixels == null || px < 0 || py < 0 || px >= this.width || py >= this.height) {
      return 0;
    }
    return this.pixels[py * this.width + px] >>> 24;
  }

  /** Width of the hole a shot of this type makes. */
  public static int widthOf(byte bulletType) {
    return bulletType == 9 || bulletType == 56 ? 60 : bulletType == 1 ? 24 : 36;
  }

  public static int heightOf(byte bulletType) {
    return bulletType == 9 || bulletType == 56 ? 48 : bulletType == 1 ? 20 : 28;
  }

  /** Clears the oval of the shot type's size centred on the map point (hx, hy). */
  public final void onHit(int hx, int hy, byte bulletType) {
    if (this.pixels == null) {
      return;
    }
    int rx = widthOf(bulletType) / 2;
    int ry = heightOf(bulletType) / 2;
    for (int py = Math.max(0, hy - ry - this.y); py < Math.min(this.height, hy + ry - this.y); py++) {
      for (int px = Math.max(0, hx - rx - this.x); px < Math.min(this.width, hx + rx - this.x); px++) {
        long dx = this.x + px - hx;
        long dy = this.y + py - hy;
        if (dx * dx * ry * ry + dy * dy * rx * rx <= (long) rx * rx * ry * ry) {
          this.pixels[py * this.width + px] = 0;
          this.damaged = true;
        }
      }
    }
  }

  public final void paint(Graphics g) {
    if (this.image != null) {
      g.drawImage(this.image, this.x, this.y, 0);
    }
  }

  /** The battle's per-tick step (StageManager.releaseResources): a damaged piece gets its image rebuilt from its pixels. */
  public final void release() {
    if (this.damaged && drawRgb) {
      this.image = Image.createRGBImage(this.pixels, this.width, this.height, true);
      this.damaged = false;
    }
  }
}
