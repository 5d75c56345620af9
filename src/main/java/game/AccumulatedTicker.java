/*
 * Turns elapsed time into whole ticks at a rate taken from delayTable, and carries the part of a
 * tick left over into the next call. The first advance after reset returns 1 and restarts the
 * clock.
 */
package game;

final class AccumulatedTicker {
   static final int[] delayTable = new int[]{6, 10, 15, 20, 30, 40, 60, 90, 130, 200};
   private int remainder;
   private boolean started;
   private long startTime;
   private long lastTime;

   void reset() {
      this.started = false;
   }

   int advance(long currentTime, int delayIndex) {
      if (!this.started) {
         this.started = true;
         this.startTime = currentTime;
         this.lastTime = currentTime;
         this.remainder = 0;
         return 1;
      } else {
         long elapsed = currentTime - this.lastTime;
         this.lastTime = currentTime;
         // For the first 300 after the start, no ticks are returned, but lastTime still moves on.
         if (currentTime - this.startTime < 300L) {
            return 0;
         } else {
            if (elapsed > 100L) {
               elapsed = 100L;
            }

            if (delayIndex < 1 || delayIndex > delayTable.length) {
               delayIndex = 5;
            }
            int ticks = (int)elapsed;

            // The rate is in thousandths of a tick per time unit. With delayIndex 3 (rate 15) and
            // 50 elapsed, the total is 750, giving 0 ticks and keeping 750. A second 50 makes
            // 1500, giving 1 tick and keeping 500.
            int total = this.remainder + ticks * delayTable[delayIndex - 1];
            ticks = total / 1000;
            this.remainder = total - ticks * 1000;
            return ticks;
         }
      }
   }
}
