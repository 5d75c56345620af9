package game0;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn over every screen (GameCanvas.overlays): the canvas paints it each frame and
 * steps it through a() at a steady rate.
 */
public abstract class Overlay {
    /** Step run by the canvas' popup timer. */
    public void a() {
        tick();
    }

    public void tick() {
        update();
    }

    public void update() {
    }

    public void paint(Graphics g) {
        render(g);
    }

    public void render(Graphics g) {
    }

    /** Puts this overlay on the canvas. */
    public void show() {
        if (!GameCanvas.overlays.contains(this)) {
            GameCanvas.overlays.addElement(this);
        }
    }
}
