package game;

import javax.microedition.lcdui.Graphics;

/**
 * Input system shown over the current screen: three soft-key commands drawn along the bottom edge,
 * fired by the soft keys, the centre key or a tap on their labels.
 */
public abstract class SoftKeyBar {
  protected MenuItem leftItem;
  protected MenuItem centerItem;
  protected MenuItem rightItem;

  public void handleKey(int key) {
  }

  /**
   * The key flag is cleared before the action runs, so one press runs it once.
   */
  public void update() {
    if (GameCanvas.inputKey[5] || BaseScreen.isKeyHeld((byte) 2)) {
      GameCanvas.inputKey[5] = false;
      if (centerItem != null && centerItem.action != null) {
        centerItem.action.execute();
      }
    }
    if (GameCanvas.inputKey[12] || BaseScreen.isKeyHeld((byte) 0)) {
      GameCanvas.inputKey[12] = false;
      if (leftItem != null && leftItem.action != null) {
        leftItem.action.execute();
      }
    }
    if (GameCanvas.inputKey[13] || BaseScreen.isKeyHeld((byte) 1)) {
      GameCanvas.inputKey[13] = false;
      if (rightItem != null && rightItem.action != null) {
        rightItem.action.execute();
      }
    }
  }

  public void paint(Graphics g) {
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    int bottom = GameCanvas.hieght - TextRenderer.instance.getLineHeight() - (GameCanvas.isTouch ? 10 : 3);
    if (leftItem != null) {
      TextRenderer.instance.drawText(g, leftItem.label, 5, bottom, 0);
    }
    if (centerItem != null) {
      TextRenderer.instance.drawText(g, centerItem.label, GameCanvas.hw, bottom, 2);
    }
    if (rightItem != null) {
      TextRenderer.instance.drawText(g, rightItem.label, GameCanvas.wdith - 5, bottom, 1);
    }
  }
}
