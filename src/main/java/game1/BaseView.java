package game1;

import javax.microedition.lcdui.Graphics;

/**
 * A view drawn over every screen (the news ticker): the canvas paints each view of
 * GameCanvas.overlays and ticks it through a() at most 30 times a second.
 */
public abstract class BaseView {
    public void update() {
    }

    public void paint(Graphics g) {
    }

    /** The throttled tick the platform's popup gate calls. */
    public void a() {
        update();
    }

    /** Puts this view on the overlay stack unless it is already there. */
    public void ensureSingle() {
        if (!GameCanvas.viewStack.contains(this)) {
            GameCanvas.viewStack.addElement(this);
        }
    }
}
