/*
 * Mutable holder pairing a long key with an image, both set by the constructor.
 */
package game2;

import javax.microedition.lcdui.Image;

public final class KeyedImage {
   public long key;
   public Image image;

   public KeyedImage(long key, Image image) {
      this.key = key;
      this.image = image;
   }
}
