package game;

import javax.microedition.lcdui.Graphics;

/**
 * Element in GameCanvas.overlays: painted above everything and ticked through a(), which the
 * platform's GdxBatch.popup calls at a steady rate.
 */
public abstract class OverlayElement {
  /** Shows the element: it joins GameCanvas.overlays until it removes itself. */
  public void onStart() {
    if (!GameCanvas.overlays.contains(this)) {
      GameCanvas.overlays.addElement(this);
    }
  }

  public abstract void update();

  public abstract void paint(Graphics g);

  public void a() {
    update();
  }
}
