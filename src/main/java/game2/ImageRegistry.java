package game2;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Global list of keyed images, looked up by their key; the first match wins.
 */
public final class ImageRegistry {
  private static Vector images = new Vector();

  public static void register(KeyedImage image) {
    images.addElement(image);
  }

  public static boolean contains(long key) {
    for (int i = 0; i < images.size(); i++) {
      if (((KeyedImage)images.elementAt(i)).key == key) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns null when no entry has this key.
   */
  public static Image find(long key) {
    for (int i = 0; i < images.size(); i++) {
      if (((KeyedImage)images.elementAt(i)).key == key) {
        return ((KeyedImage)images.elementAt(i)).image;
      }
    }
    return null;
  }
}
