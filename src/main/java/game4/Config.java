package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A piece of the battle map's terrain at (x, y): its image and, for hit tests, its pixels. A
 * bullet that lands on a breakable piece blows a round hole in it, whose pixels turn clear; units
 * then fall through. The static part holds the map drawing options and the hole size per bullet.
 */
public class Config {
    /** Whether the map is drawn from its pixel arrays (the options' RGB mode). */
    public static boolean useRgb;
    public static boolean drawRgbFlag;

    public long id;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean breakable;
    /** The piece's pixels; 0 is an empty pixel. Null until the image has come. */
    public int[] pixels;
    private Image image;
    /** Whether holes were blown since the image was last made. */
    private boolean holed;

    public Config(long id, int x, int y, Image image, boolean breakable) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.breakable = breakable;
        setImage(image);
    }

    public void setImage(Image image) {
        this.image = image;
        if (image == null) {
            return;
        }
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.pixels = new int[this.width * this.height];
        image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
    }

    /** The pixel at (px, py) of this piece, 0 when outside or empty. */
    public int pixelAt(int px, int py) {
        if (this.pixels == null || px < 0 || py < 0 || px >= this.width || py >= this.height) {
            return 0;
        }
        return this.pixels[py * this.width + px] != 0 ? 1 : 0;
    }

    /** Hole width and height, in pixels, that a bullet of the type blows. */
    public static int bulletWidth(byte bulletType) {
        return bulletType == 3 || bulletType == 4 ? 50 : 30;
    }

    public static int bulletHeight(byte bulletType) {
        return bulletWidth(bulletType) * 3 / 4;
    }

    /** Clears the ellipse that a bullet of the type blows at map point (hx, hy). */
    public void hit(int hx, int hy, byte bulletType) {
        if (this.pixels == null || !this.breakable) {
            return;
        }
        int rx = bulletWidth(bulletType) / 2;
        int ry = bulletHeight(bulletType) / 2;
        int cx = hx - this.x;
        int cy = hy - this.y;
        for (int py = Math.max(0, cy - ry); py < Math.min(this.height, cy + ry + 1); py++) {
            for (int px = Math.max(0, cx - rx); px < Math.min(this.width, cx + rx + 1); px++) {
                int dx = px - cx;
                int dy = py - cy;
                if (dx * dx * ry * ry + dy * dy * rx * rx <= rx * rx * ry * ry) {
                    this.pixels[py * this.width + px] = 0;
                }
            }
        }
        this.holed = true;
    }

    public void draw(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, this.x, this.y, 0);
        }
    }

    /**
     * Runs each tick (SpriteRegistry.destroyAll, from the battle's update): the holes blown since
     * the last tick are shown in the piece's image.
     */
    public void release() {
        if (this.holed) {
            this.holed = false;
            this.image = Image.createRGBImage(this.pixels, this.width, this.height, true);
        }
    }
}
