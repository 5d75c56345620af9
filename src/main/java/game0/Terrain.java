package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One particle of the emitter (smoke, sparks, dirt): it moves by its speed, falls, and leaves the
 * emitter when its life is over.
 */
public class Terrain {
    public static Image auraImage;
    private int x;
    private int y;
    private int speedX;
    private int speedY;
    private final int type;
    private int life = 20;

    public Terrain(int x, int y, byte type) {
        this(x, y, 0, -2, type);
    }

    public Terrain(int x, int y, int speedX, int speedY, int type) {
        this.x = x;
        this.y = y;
        this.speedX = speedX;
        this.speedY = speedY;
        this.type = type;
    }

    /** The quarter (0..3) of the circle around (x, y) that (tx, ty) lies in: 0 right-down, going clockwise. */
    public static int quadrant(int x, int y, short tx, short ty) {
        boolean right = tx >= x;
        boolean below = ty >= y;
        return right ? (below ? 0 : 3) : (below ? 1 : 2);
    }

    /** Moves one step and falls; returns the life left. */
    public int update() {
        this.x += this.speedX;
        this.y += this.speedY;
        ++this.speedY;
        if (--this.life <= 0) {
            GameScreen.particleSystem.removeParticle(this);
        }
        return this.life;
    }

    public int paint(Graphics g) {
        g.setColor(this.type == 3 ? 0x8B5A2B : this.type == 6 ? 0xC0C0C0 : 0xFFD040);
        g.fillRect(this.x - 1, this.y - 1, 3, 3);
        return this.life;
    }
}
