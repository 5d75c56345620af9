/*
 * Pairs an image with a long time value in public fields.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class TimedItem {
   public Image item;
   public long time;

   public TimedItem(Image item, long time) {
	  this.item = item;
	  this.time = time;
   }
}
