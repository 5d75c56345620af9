package game;

import javax.microedition.lcdui.Image;

/**
 * The on-screen battle controls of touch devices. In touch mode a unit takes its walking from the
 * held arrow buttons here instead of the keys; firing releases them.
 */
public final class ControlPanel {
  public static boolean touchMode = GameCanvas.isTouch;
  public static boolean leftHeld;
  public static boolean rightHeld;
  public static Image coinImage;

  private ControlPanel() {
  }

  /** A shot was fired: the arrows and the fire button are let go. */
  public static void onFire() {
    leftHeld = false;
    rightHeld = false;
    FireButton.state = 0;
  }
}
