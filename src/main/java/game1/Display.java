package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One piece of destructible terrain on the battle map: an image at (x, y) whose pixels are kept
 * as ARGB (frames) so shots can test and carve them. A hit clears an ellipse the size of the
 * bullet type's blast; the image is rebuilt on the next update.
 */
public class Display {
    /** When set, pieces are drawn from their pixel arrays rather than their images. */
    public static boolean drawRgb;
    /** Blast width and height per bullet type; types past the table use the last entry. */
    private static final byte[] BLAST_W = {40, 56, 30, 70, 40, 50, 34, 60, 44, 24, 80};
    private static final byte[] BLAST_H = {30, 42, 24, 52, 30, 38, 26, 46, 34, 20, 60};

    public long id;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean active;
    public int[] frames;
    public Image image;
    private boolean dirty;

    public Display(long id, int x, int y, Image image, boolean active) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.active = active;
        setImage(image);
    }

    public static int getWidth(byte bulletType) {
        return BLAST_W[Math.min(Math.max(bulletType, 0), BLAST_W.length - 1)];
    }

    public static int getHeight(byte bulletType) {
        return BLAST_H[Math.min(Math.max(bulletType, 0), BLAST_H.length - 1)];
    }

    /** The image arrived: keep it and read its pixels. */
    public void setImage(Image image) {
        this.image = image;
        if (image == null) {
            return;
        }
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.frames = new int[this.width * this.height];
        image.getRGB(this.frames, 0, this.width, 0, 0, this.width, this.height);
    }

    /** The pixel at (px, py) inside the piece, 0 where it is transparent or outside. */
    public int getPixel(int px, int py) {
        if (this.frames == null || px < 0 || py < 0 || px >= this.width || py >= this.height) {
            return 0;
        }
        return (this.frames[py * this.width + px] >>> 24) != 0 ? 1 : 0;
    }

    /** Clears the blast ellipse of the bullet type centred on the map point (hx, hy). */
    public void onHit(int hx, int hy, byte bulletType) {
        if (this.frames == null) {
            return;
        }
        int rx = getWidth(bulletType) / 2;
        int ry = getHeight(bulletType) / 2;
        int cx = hx - this.x;
        int cy = hy - this.y;
        for (int py = Math.max(0, cy - ry); py < Math.min(this.height, cy + ry + 1); py++) {
            for (int px = Math.max(0, cx - rx); px < Math.min(this.width, cx + rx + 1); px++) {
                long dx = px - cx;
                long dy = py - cy;
                if (dx * dx * ry * ry + dy * dy * rx * rx <= (long) rx * rx * ry * ry) {
                    this.frames[py * this.width + px] = 0;
                }
            }
        }
        this.dirty = true;
    }

    /** Rebuilds the image after hits. */
    public void update() {
        if (this.dirty && this.frames != null) {
            this.dirty = false;
            this.image = Image.createRGBImage(this.frames, this.width, this.height, true);
        }
    }

    public void paint(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, this.x, this.y, 20);
        } else {
            g.setColor(0x8a5a2b);
            g.fillRect(this.x, this.y, Math.max(this.width, 20), Math.max(this.height, 20));
        }
    }
}
