package game;

import javax.microedition.lcdui.Image;

/**
 * The stat-point panel's state: points put on each of the five stats before they are sent, the
 * points still free, and the stat icons.
 */
final class Assets {
   public static Image icons;
   short[] pendingPoints = new short[5];
   int[] deltas = new int[5];
   byte[] plusEnabled = new byte[5];
   int[] buffer = new int[5];
   int[] levels = new int[5];
   int[] spent = new int[5];
   byte[] flags = new byte[5];
   byte[] resets = new byte[5];
   int index;
   long freePoints;
   boolean dirty;

   static short[] getPendingPoints(Assets a) {
      return a.pendingPoints;
   }

   static void setFreePoints(Assets a, long points) {
      a.freePoints = points;
   }

   final void reset() {
      for (int i = 0; i < 5; ++i) {
         this.levels[i] -= this.spent[i];
         this.spent[i] = 0;
         this.flags[i] = 0;
      }
   }
}
