package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One piece of a battle map (BulletManager.bullets): an image placed at (x, y) whose pixels
 * (shape) say where the ground is solid. A blast on a destructible piece clears an oval of the
 * bullet type's size, the hole in the ground. Made with a point and a type alone, it is the
 * flash of an explosion there (an Effect).
 */
public class Explosion {
    /** Whether a damaged piece is redrawn from its pixels (the "drawRGB" setting). */
    public static boolean drawRgbEnabled = true;
    /** The picture id of the piece a web shot builds (types 8 and 56). */
    public static int defaultKind;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean destructible;
    /** The piece's pixels (ARGB), null until its image has arrived. */
    public int[] shape;
    public long id;
    private Image image;
    private boolean damaged;

    public Explosion(int x, int y, byte type) {
        new Effect(x, y, type);
    }

    public Explosion(long id, int x, int y, Object image, boolean destructible) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.destructible = destructible;
        if (image instanceof Image) {
            setImage((Image) image);
        }
    }

    /** Width of the hole a bullet of this type makes. */
    public static int explosionWidth(byte bulletType) {
        return bulletType == 9 || bulletType == 56 ? 60 : bulletType == 1 ? 24 : 36;
    }

    public static int explosionHeight(byte bulletType) {
        return bulletType == 9 || bulletType == 56 ? 48 : bulletType == 1 ? 20 : 28;
    }

    /** Takes the piece's image once it has arrived and reads its pixels. */
    public void setImage(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.shape = new int[this.width * this.height];
        image.getRGB(this.shape, 0, this.width, 0, 0, this.width, this.height);
    }

    /** The alpha of the pixel at (px, py) of the piece; 0 outside it or before its image. */
    public int pixelAt(int px, int py) {
        if (this.shape == null || px < 0 || py < 0 || px >= this.width || py >= this.height) {
            return 0;
        }
        return this.shape[py * this.width + px] >>> 24;
    }

    /** Clears the oval of the bullet type's size centred on the map point (hx, hy). */
    public void damage(int hx, int hy, byte bulletType) {
        if (this.shape == null) {
            return;
        }
        int rx = explosionWidth(bulletType) / 2;
        int ry = explosionHeight(bulletType) / 2;
        for (int py = Math.max(0, hy - ry - this.y); py < Math.min(this.height, hy + ry - this.y); py++) {
            for (int px = Math.max(0, hx - rx - this.x); px < Math.min(this.width, hx + rx - this.x); px++) {
                long dx = this.x + px - hx;
                long dy = this.y + py - hy;
                if (dx * dx * ry * ry + dy * dy * rx * rx <= (long) rx * rx * ry * ry) {
                    this.shape[py * this.width + px] = 0;
                    this.damaged = true;
                }
            }
        }
    }

    /** Rebuilds the image from the pixels after a hole. */
    public void update() {
        if (this.damaged && drawRgbEnabled) {
            this.image = Image.createRGBImage(this.shape, this.width, this.height, true);
            this.damaged = false;
        }
    }

    public void paint(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, this.x, this.y, 0);
        }
    }
}
