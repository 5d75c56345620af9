package game;

import javax.microedition.lcdui.v;

/**
 * Image paired with an expiry time.
 */
public final class PriceEntry {
   public v item;
   public long expiry;

   public PriceEntry(v img, long time) {
      this.item = img;
      this.expiry = time;
   }
}
