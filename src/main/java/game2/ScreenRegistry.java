package game2;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Global list of timed images, looked up by their time value; the first match wins.
 */
public final class ScreenRegistry {
  private static Vector screens = new Vector();

  public static void register(TimedImage screen) {
    screens.addElement(screen);
  }

  public static boolean contains(long l) {
    for (int i1 = 0; i1 < screens.size(); i1++) {
      if (((TimedImage)screens.elementAt(i1)).time == l) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns null when no entry has this time.
   */
  public static Image find(long l) {
    for (int i1 = 0; i1 < screens.size(); i1++) {
      if (((TimedImage)screens.elementAt(i1)).time == l) {
        return ((TimedImage)screens.elementAt(i1)).image;
      }
    }
    return null;
  }
}
