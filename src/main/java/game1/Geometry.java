package game1;

import javax.microedition.lcdui.Graphics;

/**
 * One particle of the battle's particle layer (GameScreen.particles): smoke, sparks and debris
 * that move by (dx, dy), fall when their type is debris, and leave the layer when their life runs
 * out.
 */
public final class Geometry {
    private static final int[] LIFE = {14, 10, 18, 12, 16, 20, 12, 24, 12, 12, 30, 14, 12, 16, 18, 20, 14, 16, 18, 40, 16, 30};
    private static final int[] COLOR = {0xc0c0c0, 0xff8a00, 0x8a5a2b, 0xffffff, 0xffdb49, 0x505050, 0xff3000, 0x50a0ff};

    public int x;
    public int y;
    public int dx;
    public int dy;
    public int type;
    public int frame;

    public Geometry(int x, int y, byte type) {
        this(x, y, GameUtil.randomRange(-3, 4), GameUtil.randomRange(-6, -1), type);
    }

    public Geometry(int x, int y, int dx, int dy, byte type) {
        this(x, y, dx, dy, (int) type);
    }

    public Geometry(int x, int y, int dx, int dy, int type) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.type = type;
    }

    /** The main direction from (x1, y1) to (x2, y2): 0 right, 1 left, 2 down, 3 up. */
    public static int direction(int x1, int y1, int x2, int y2) {
        int ddx = x2 - x1;
        int ddy = y2 - y1;
        if (Math.abs(ddx) >= Math.abs(ddy)) {
            return ddx >= 0 ? 0 : 1;
        }
        return ddy >= 0 ? 2 : 3;
    }

    public int life() {
        return LIFE[Math.abs(this.type) % LIFE.length];
    }

    /** Moves one step; debris (type 2) falls; past its life it leaves the particle layer. */
    public void update() {
        this.x += this.dx;
        this.y += this.dy;
        if (this.type == 2) {
            this.dy++;
        }
        this.frame++;
        if (this.frame >= life() && GameScreen.particles != null) {
            GameScreen.particles.remove(this);
        }
    }

    public void paint(Graphics g) {
        int size = Math.max(1, 4 - this.frame * 3 / Math.max(1, life()));
        g.setColor(COLOR[Math.abs(this.type) % COLOR.length]);
        g.fillRect(this.x - size / 2, this.y - size / 2, size, size);
    }
}
