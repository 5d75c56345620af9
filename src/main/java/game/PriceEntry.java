package game;

import javax.microedition.lcdui.Image;

/**
 * Pairs an image with a long expiry value, both set at construction.
 */
public final class PriceEntry {
   public Image item;
   public long expiry;

   public PriceEntry(Image img, long time) {
      this.item = img;
      this.expiry = time;
   }
}
