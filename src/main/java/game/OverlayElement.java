package game;

import javax.microedition.lcdui.Graphics;

/**
 * Element in GameCanvas.overlays: painted above everything and ticked through a(), which the
 * platform's GdxBatch.popup calls at a steady rate.
 */
public abstract class OverlayElement {
  public void onStart() {
  }

  public abstract void update();

  public abstract void paint(Graphics g);

  public void a() {
    update();
  }
}
