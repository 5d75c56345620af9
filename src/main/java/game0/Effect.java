package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A short animation at a point (an explosion, a hit, a flash), which adds itself to
 * GameScreen.effects and leaves it when its frames are done; or, made with a count alone, a timer of
 * BulletController.effects that counts turnsLeft down each tick (and each turn) and then leaves.
 */
public class Effect {
    public static Image iceImage;
    public int turnsLeft;
    private int x;
    private int y;
    private final byte type;
    private int frame;
    private final int frames;

    public Effect(int x, int y, byte type) {
        this(x, y, type, (byte) 0, (byte) 6);
    }

    public Effect(int x, int y, byte type, byte delay, byte frames) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.frame = -delay;
        this.frames = Math.max(1, frames);
        GameScreen.effects.addElement(this);
    }

    public Effect(int count) {
        this.type = -1;
        this.frames = 1;
        this.turnsLeft = count;
    }

    /** One step; the effect leaves the list after its last frame. */
    public int update() {
        if (this.type == -1) {
            if (--this.turnsLeft <= 0) {
                BulletController.effects.removeElement(this);
            }
            return this.turnsLeft;
        }
        if (++this.frame >= this.frames) {
            GameScreen.effects.removeElement(this);
        }
        return this.frame;
    }

    /** A square that grows with the frame, coloured by type (a timer shows nothing). */
    public int paint(Graphics g) {
        if (this.type != -1 && this.frame >= 0) {
            int r = 4 + this.frame * 3;
            g.setColor(this.type == 0 ? 0xFFB000 : this.type == 1 ? 0x9FE8FF : 0xFF5030);
            g.drawRect(this.x - r, this.y - r, r * 2, r * 2);
        }
        return this.frame;
    }

    public int draw(Graphics g) {
        return paint(g);
    }
}
