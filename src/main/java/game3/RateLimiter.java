package game3;

/**
  * Framerate-independent rate limiter using fixed-point cadence tables.
  * Maps a level (1-10) to a hit rate per second.
  */
final class RateLimiter extends Object {
   // Hits-per-second lookup indexed by level (1-10)
   static final int[] thresholds = new int[] {
      6, 10, 15, 20, 30, 40, 60, 90, 130, 200
   };
   private long startTime;
   private long lastTime;
   private boolean started;
   private int remainder;

   final void reset() {
      this.started = false;
   }

    
    /**
     * Returns how many hits should fire this frame.
     */
   final int tick( long now, int level ) {
      if( !this.started ) {    // First call: warm-up, return 1
         this.started = true;
         this.startTime = now;
         this.lastTime = now;
         this.remainder = 0;
         return 1;
      } else {
         long elapsed = now - this.lastTime;
         this.lastTime = now;
         // No hits for the first 300 ms after start.
         if( now - this.startTime < 300L ) {
            return 0;    // Still in warm-up window
         } else {
            if( elapsed > 100L ) {
               elapsed = 100L;    // Clamp large frame gaps
            }

            // Levels out of range fall back to level 5.
            if( level < 1 || level > thresholds.length ) {
               level = 5;
            }

            // Accumulate: cadence * elapsed -> hits
            int total = this.remainder + (int)elapsed * thresholds[level - 1];
            this.remainder = total % 1000;
            return total / 1000;
         }
      }
   }
}
