package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One explosion or spark frame sequence at a point; it joins GameState.particles when made and
 * leaves it after its frames. The type picks the frame row of the particle sheet.
 */
public final class Bullet {
    public static Image bulletImage;
    private static final int FRAMES = 6;

    static {
        try {
            bulletImage = Image.createImage("/bullet.png");
        } catch (Exception e) {
        }
    }

    private final int x;
    private final int y;
    private final byte type;
    private int frame;

    public Bullet(int x, int y, byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
        if (GameState.particles == null) {
            GameState.particles = new Vector();
        }
        GameState.particles.addElement(this);
    }

    public void update() {
        if (++this.frame >= FRAMES) {
            GameState.particles.removeElement(this);
        }
    }

    public void paint(Graphics g) {
        if (bulletImage != null && bulletImage.getHeight() >= 16) {
            int rows = Math.max(1, bulletImage.getHeight() / 16);
            g.drawRegion(bulletImage, Math.min(this.frame, bulletImage.getWidth() / 16 - 1) * 16, (this.type % rows) * 16, 16, 16, 0, this.x, this.y, 3);
        } else {
            int r = 3 + this.frame * 2;
            g.setColor(this.type % 2 == 0 ? 0xFFC040 : 0xFF6020);
            g.fillRect(this.x - r, this.y - r, r * 2, r * 2);
        }
    }

    public void draw(Graphics g) {
        paint(g);
    }
}
