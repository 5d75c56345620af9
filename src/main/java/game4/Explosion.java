package game4;

import javax.microedition.lcdui.Graphics;

/** A fire left on the map by a boss shot; it burns for level turns where the volley hit. */
public class Explosion {
    public int remaining;
    public int x;
    public int y;
    private int frame;

    public Explosion(int level) {
        this.remaining = level;
        this.x = BulletPattern.posX;
        this.y = BulletPattern.posY;
    }

    public void update() {
        this.frame++;
        if (this.remaining <= 0) {
            BulletPattern.subShots.removeElement(this);
        }
    }

    public void paint(Graphics g) {
        int r = 6 + this.frame % 4;
        g.setColor(0xff8000);
        g.fillArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
    }
}
