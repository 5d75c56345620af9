package game4;

import javax.microedition.lcdui.Graphics;

/**
 * A particle of GameScreen.particles: a dot of debris, smoke or spark that flies with its speed,
 * falls, and fades out after its lifetime.
 */
public class Particle {
    public int x;
    public int y;
    public int dx;
    public int dy;
    public int type;
    public int life;

    public Particle(int x, int y, int type) {
        this(x, y, 0, -1, type);
    }

    public Particle(int x, int y, int dx, int dy, int type) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.type = type;
        this.life = 20;
    }

    public void update() {
        this.x += this.dx;
        this.y += this.dy;
        // Debris falls; smoke (types 7 and 13) rises straight.
        if (this.type != 7 && this.type != 13) {
            this.dy++;
        }
        if (--this.life <= 0 && GameScreen.particles != null) {
            GameScreen.particles.remove(this);
        }
    }

    public void paint(Graphics g) {
        g.setColor(this.type == 7 || this.type == 13 ? 0xa0a0a0 : 0xff8000);
        g.fillRect(this.x - 1, this.y - 1, 3, 3);
    }
}
