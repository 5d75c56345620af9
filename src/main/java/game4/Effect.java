package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A short animation on the map (an explosion, a smoke puff, a flash), by type. It adds itself to
 * GameScreen.effects when made, grows for its lifetime and then removes itself.
 */
public class Effect {
    /** The strip of small effect frames, 28 x 15 each. */
    public static Image sheet;
    private static final int[] COLORS = {0xff8000, 0xc0c0c0, 0xffdb49, 0xff5050, 0x50e050, 0x6080ff,
            0xffffff, 0xff8000, 0xffff80, 0xff4000, 0x80c0ff, 0xa0a0a0, 0xff80ff, 0x40ff40, 0xffc000};

    public int x;
    public int y;
    public byte type;
    public int frame;
    public int life;

    public Effect(int x, int y, byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.life = type == 7 ? 6 : 12;
        if (GameScreen.effects == null) {
            GameScreen.effects = new java.util.Vector();
        }
        GameScreen.effects.addElement(this);
    }

    public void update() {
        if (++this.frame >= this.life) {
            GameScreen.effects.removeElement(this);
        }
    }

    public void draw(Graphics g) {
        int r = 4 + this.frame * 2;
        g.setColor(COLORS[(this.type & 0xff) % COLORS.length]);
        g.fillArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
    }

    public void paint(Graphics g) {
        draw(g);
    }
}
