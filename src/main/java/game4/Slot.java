package game4;

import javax.microedition.lcdui.Graphics;

/** A slot of the gift grid: the item id in it (-1 when empty) and whether it changed. */
public class Slot {
    public int id = -1;
    public boolean changed;
    private int blink;

    public void update() {
        if (this.changed && ++this.blink > 10) {
            this.changed = false;
            this.blink = 0;
        }
    }

    public void draw(Graphics g, int x, int y) {
        if (this.id >= 0) {
            SpriteTile.drawFace(g, this.id, x, y);
        }
        if (this.changed && this.blink % 2 == 0) {
            g.setColor(0xffdb49);
            g.drawRect(x - 10, y - 10, 20, 20);
        }
    }
}
