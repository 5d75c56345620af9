package game4;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn over every screen (a scrolling banner, the score badge): GameCanvas paints each
 * one in GameCanvas.overlays and steps it through a(), at most 30 times a second.
 */
public abstract class Overlay {
    /** Adds this to the overlays drawn. */
    public void onAdd() {
        if (!GameCanvas.overlays.contains(this)) {
            GameCanvas.overlays.addElement(this);
        }
    }

    /** The step that GdxBatch.popup runs. */
    public void a() {
        update();
    }

    public void update() {
        updateBanner();
    }

    public void updateBanner() {
    }

    public void paint(Graphics g) {
        paintBanner(g);
    }

    public void paintBanner(Graphics g) {
    }
}
