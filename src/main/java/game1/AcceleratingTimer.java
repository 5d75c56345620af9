/*
 * Turns elapsed wall-clock time into whole steps at a rate set by speed level: the first call
 * after reset returns 1, later calls return 0 until 300 ms have passed, and fractions of a step
 * carry over between calls.
 */
package game1;

final class AcceleratingTimer {
      private boolean started;
      private long startTime;
      private long lastTime;
      private int remainder;

      void reset() {
         this.started = false;
      }

      int computeDelta(long now, int speedLevel) {
         if (!this.started) {
            this.started = true;
            this.startTime = now;
            this.lastTime = now;
            this.remainder = 0;
            return 1;
         } else {
            long delta = now - this.lastTime;
            this.lastTime = now;
            if (now - this.startTime >= 300L) {
               if (delta > 100L) {
                  delta = 100L;
               }

               if (speedLevel < 1 || speedLevel > DELAYS.length) {
                  speedLevel = 5;
               }

               // Level 3 means 15 steps per second: two 50 ms calls make 750 (0 steps), then 1500
               // (1 step, 500 kept).
               int scaled = this.remainder + (int)delta * DELAYS[speedLevel - 1];
               int steps = scaled / 1000;
               this.remainder = scaled - steps * 1000;
               return steps;
            } else {
               return 0;
            }
         }
      }


   static final int[] DELAYS = new int[]{6, 10, 15, 20, 30, 40, 60, 90, 130, 200};
}
