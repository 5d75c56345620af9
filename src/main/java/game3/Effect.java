package game3;

import javax.microedition.lcdui.Graphics;

/**
 * One short-lived particle of an explosion, smoke or spark. It moves by its speed each update,
 * falls under gravity when it has a vertical speed, and leaves its manager when its life is over.
 * The one-argument form is a timer of ShotController, counting its remaining ticks.
 */
public final class Effect {
    private static final int[] COLORS = {0xFFFFFF, 0xFFD040, 0xFF8000, 0xFF3000, 0x808080, 0xC0C0C0, 0x60A0FF};

    public int remaining;
    private int x;
    private int y;
    private int speedX;
    private int speedY;
    private final int type;
    private final int size;
    private int life;

    Effect(int delay) {
        this.remaining = delay;
        this.type = -1;
        this.size = 0;
    }

    Effect(int x, int y, byte type) {
        this(x, y, 0, 0, type, 3);
    }

    Effect(int x, int y, int subType, int type, int size) {
        this(x, y, subType, type, 0, size);
    }

    private Effect(int x, int y, int speedX, int speedY, int type, int size) {
        this.x = x;
        this.y = y;
        this.speedX = speedX;
        this.speedY = speedY;
        this.type = type;
        this.size = Math.max(1, size);
        this.life = 10 + this.size * 2;
    }

    /** Direction of a move: 0 right and down, 1 right and up, 2 left and down, 3 left and up. */
    public static int sideOf(int fromX, int fromY, int toX, int toY) {
        if (toX >= fromX) {
            return toY >= fromY ? 0 : 1;
        }
        return toY >= fromY ? 2 : 3;
    }

    public void update() {
        if (this.type == -1) {
            if (--this.remaining <= 0) {
                ShotController.effects.removeElement(this);
            }
            return;
        }
        this.x += this.speedX;
        this.y += this.speedY;
        if (this.speedY != 0) {
            ++this.speedY;
        }
        if (--this.life <= 0) {
            GameState.playerFx.removeEffect(this);
        }
    }

    public void paint(Graphics g) {
        int radius = this.size + this.life / 4;
        g.setColor(COLORS[Math.abs(this.type) % COLORS.length]);
        g.fillRect(this.x - radius, this.y - radius, radius * 2, radius * 2);
    }

    /** ShotController's timers show as a white flash while they run. */
    public void draw(Graphics g) {
        if (this.type == -1) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, GameCanvas.wdith, Math.min(GameCanvas.hieght, this.remaining * 4));
        } else {
            paint(g);
        }
    }
}
