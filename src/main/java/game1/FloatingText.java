package game1;

import javax.microedition.lcdui.Graphics;

/**
 * A line of text that rises and fades over the battle (rewards after a round) or a speech
 * bubble over a seat in the waiting room.
 */
public final class FloatingText extends BaseView {
    public String text = "";
    public Item item;
    public boolean started;
    public int x;
    public int y;
    public int life;

    public FloatingText() {
    }

    public FloatingText(String text, Item item) {
        this.text = text;
        this.item = item;
        this.x = GameCanvas.hw;
        this.y = GameCanvas.hieght / 2;
        this.life = 40;
    }

    /** Shows text at (x, y) for the given number of ticks. */
    public void show(int ticks, int x, int y, String text) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.life = ticks;
        this.started = true;
        ensureSingle();
    }

    public boolean done() {
        return this.life <= 0;
    }

    /** Rises one pixel every other tick; a finished bubble leaves the overlay stack. */
    @Override
    public void update() {
        if (this.started && this.life > 0) {
            this.life--;
            if (this.item != null || this.life % 2 == 0) {
                this.y--;
            }
        } else if (this.life <= 0) {
            GameCanvas.viewStack.removeElement(this);
        }
    }

    @Override
    public void paint(Graphics g) {
        if (this.started && this.life > 0) {
            TextRenderer.yellow.drawString(g, this.text, this.x, this.y, 2);
        }
    }
}
