package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A short visual effect on the battle map: an explosion or flash at a point, or an item's glow
 * over a player. A positioned effect adds itself to GameScreen.effects and leaves it once its
 * frames have run. An effect made from a type alone is a lasting turn effect that
 * BulletController keeps in its own list and ages by one per turn.
 */
public final class Effect {
    public static Image projectileImage = BaseScreen.load("/effect/projectile.png");
    public static Image statusImage = BaseScreen.load("/effect/status.png");
    /** Frames each effect type lasts. */
    private static final int[] LIFE = {12, 18, 10, 16, 16, 20, 10, 14};
    private static final int[] COLOR = {0xff8a00, 0xff3000, 0xffffff, 0x50e050, 0x50a0ff, 0xffdb49, 0xc0c0c0, 0xa040ff};

    public int x;
    public int y;
    public byte type;
    public byte team;
    public byte itemId;
    public int frame;
    /** Turns a lasting effect still runs. */
    public int turnsLeft;

    public Effect(int x, int y, byte type) {
        this(x, y, type, (byte) 0, (byte) -1);
    }

    public Effect(int x, int y, byte type, byte team, byte itemId) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.team = team;
        this.itemId = itemId;
        if (GameScreen.effects != null) {
            GameScreen.effects.addElement(this);
        }
    }

    public Effect(int effectType) {
        this.type = (byte) effectType;
        this.turnsLeft = 3;
        this.x = -1;
    }

    private int life() {
        return LIFE[(this.type & 0x7f) % LIFE.length];
    }

    public boolean finished() {
        return this.x == -1 ? this.turnsLeft <= 0 : this.frame >= life();
    }

    public void update() {
        this.frame++;
        if (this.x != -1 && this.frame >= life() && GameScreen.effects != null) {
            GameScreen.effects.removeElement(this);
            // An item's glow (type 5, from useItem) has run: the reader waiting after message 95 goes on.
            if (this.type == 5 && this.itemId >= 0) {
                GameCanvas.syncTimer = 0;
                GameCanvas.syncPending = true;
            }
        }
    }

    /** A ring that grows and fades over the effect's life. */
    public void paint(Graphics g) {
        if (this.x == -1 || finished()) {
            return;
        }
        int r = 6 + this.frame * 2;
        g.setColor(COLOR[(this.type & 0x7f) % COLOR.length]);
        g.fillArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
    }

    public void draw(Graphics g) {
        paint(g);
    }

    public void render(Graphics g) {
        paint(g);
    }
}
