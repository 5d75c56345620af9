package game2;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn over every screen, such as the message ticker or the counter badge. GameCanvas
 * paints the shown ones after the screen and steps each through a() about 30 times a second.
 */
public abstract class Widget {
  public abstract void paint(Graphics g);

  public void update() {
  }

  /** The per-tick step the canvas's loop calls; hands on to update(). */
  public final void a() {
    update();
  }

  /** Adds this widget to the shown ones, once. */
  public void show() {
    if (!GameCanvas.widgets.contains(this)) {
      GameCanvas.widgets.addElement(this);
    }
  }
}
