package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A piece of the battle terrain: a picture placed at (x, y) whose opaque pixels are solid. A
 * bullet carves a round hole, as wide as its type's blast, out of both the mask and the picture.
 * A trap is a small solid block without a picture.
 */
public final class GameObject {
    public static byte trapType = 1;
    public long id;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean active;
    public int[] points;
    private Image image;
    private int[] pixels;

    public GameObject(long id, int x, int y, Image image, boolean active) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.active = active;
        setImage(image);
    }

    public GameObject(long id, int x, int y, byte type, boolean active) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.active = active;
        this.width = 42;
        this.height = 20 + type;
        this.pixels = new int[this.width * this.height];
        for (int i = 0; i < this.pixels.length; i++) {
            this.pixels[i] = 0xFF8B5A2B;
        }
        this.image = Image.createRGBImage(this.pixels, this.width, this.height, true);
    }

    public static int bulletWidth(byte type) {
        return 20 + (type % 10) * 4;
    }

    public static int bulletHeight(byte type) {
        return bulletWidth(type);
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

    /** 1 when the pixel at (px, py) inside the object is solid, else 0. */
    public int hitMask(int px, int py) {
        if (this.pixels == null || px < 0 || py < 0 || px >= this.width || py >= this.height) {
            return 0;
        }
        return (this.pixels[py * this.width + px] >>> 24) > 0x40 ? 1 : 0;
    }

    public void applyBullet(int bx, int by, byte type) {
        if (this.pixels == null) {
            return;
        }
        int r = bulletWidth(type) / 2;
        int cx = bx - this.x;
        int cy = by - this.y;
        for (int py = Math.max(0, cy - r); py < Math.min(this.height, cy + r); py++) {
            for (int px = Math.max(0, cx - r); px < Math.min(this.width, cx + r); px++) {
                if ((px - cx) * (px - cx) + (py - cy) * (py - cy) <= r * r) {
                    this.pixels[py * this.width + px] = 0;
                }
            }
        }
        this.image = Image.createRGBImage(this.pixels, this.width, this.height, true);
    }

    public void update() {
    }

    public void draw(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, this.x, this.y, 20);
        }
    }
}
