package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A piece of destructible terrain placed on the map. Its image's pixels decide where it is solid;
 * a blast (hit) clears an ellipse of the bullet type's size from them. Pieces that are not active
 * cannot be damaged.
 */
public class MapPiece {
  /** True to draw the pieces pixel by pixel (the options' drawRGB setting). */
  public static boolean drawRgb;
  public static boolean useDrawRgb;

  public final long id;
  public int x;
  public int y;
  public int width;
  public int height;
  public int[] pixels;
  public final boolean active;
  private Image image;
  private boolean damaged;

  public MapPiece(long id, int x, int y, Image image, boolean active) {
    this.id = id;
    this.x = x;
    this.y = y;
    this.active = active;
    if (image != null) {
      setImage(image);
    }
  }

  /** Blast width of a bullet type: big bombs dig wider holes. */
  public static int getWidth(int type) {
    switch (type) {
      case 4: case 11: case 21: return 60;
      case 2: case 7: case 13: return 44;
      case 9: case 19: return 20;
      default: return 30;
    }
  }

  public static int getHeight(int type) {
    return getWidth(type) * 3 / 4;
  }

  public final void setImage(Image img) {
    this.image = img;
    this.width = img.getWidth();
    this.height = img.getHeight();
    this.pixels = new int[width * height];
    img.getRGB(pixels, 0, width, 0, 0, width, height);
  }

  /** The ARGB pixel at a point inside the piece; 0 (empty) outside it or before its image came. */
  public final int pixelAt(int dx, int dy) {
    if (pixels == null || dx < 0 || dy < 0 || dx >= width || dy >= height) {
      return 0;
    }
    return (pixels[dy * width + dx] >>> 24) != 0 ? 1 : 0;
  }

  /** Clears an ellipse of the bullet type's blast size centred on the map point x,y. */
  public final void hit(int cx, int cy, int type) {
    if (!active || pixels == null) {
      return;
    }
    int rx = getWidth(type) / 2;
    int ry = getHeight(type) / 2;
    for (int py = Math.max(0, cy - ry - y); py < Math.min(height, cy + ry - y + 1); py++) {
      for (int px = Math.max(0, cx - rx - x); px < Math.min(width, cx + rx - x + 1); px++) {
        long ddx = px + x - cx;
        long ddy = py + y - cy;
        if (ddx * ddx * ry * ry + ddy * ddy * rx * rx <= (long) rx * rx * ry * ry) {
          pixels[py * width + px] = 0;
          damaged = true;
        }
      }
    }
  }

  /** Rebuilds the image from the pixels after a blast. */
  public final void update() {
    if (damaged && pixels != null) {
      damaged = false;
      image = Image.createRGBImage(pixels, width, height, true);
    }
  }

  public final void draw(Graphics g) {
    if (image != null) {
      g.drawImage(image, x, y, 0);
    }
  }
}
