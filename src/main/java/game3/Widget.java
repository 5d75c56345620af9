package game3;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn over every screen (banners, chat bubbles) while it is in GameCanvas.widgets.
 * The game loop ticks it through the platform's popup timer, which calls a().
 */
public abstract class Widget {
    public abstract void paint(Graphics g);

    public void update() {
    }

    /** The popup timer's tick. */
    public void a() {
        update();
    }

    public void show() {
        if (!GameCanvas.widgets.contains(this)) {
            GameCanvas.widgets.addElement(this);
        }
    }
}
