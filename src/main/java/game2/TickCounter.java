/*
 * Converts elapsed time into a count of game ticks and carries the leftover fraction between
 * calls. Times passed to tick must not decrease; reset makes the next call restart timing and
 * return 1.
 */
package game2;

final class TickCounter {

    private long startTime;

    private long lastTime;

    private boolean running;

    private int remainder;

    // Ticks per second (indexed by game speed setting)
    static final int[] intervals = {
        6, 10, 15, 20, 30, 40, 60, 90, 130, 200
    };

    final void reset() {
        running = false;
    }

    final int tick(final long currentTime, final int speedSetting) {
        int ticks;

        if (!running) {
            running = true;
            startTime = currentTime;
            lastTime = currentTime;
            remainder = 0;
            ticks = 1;
        }
        else {
            final long elapsed = currentTime - lastTime;
            lastTime = currentTime;

            // No ticks are produced during the first 300 ms after timing starts.
            if (currentTime - startTime < 300L) {
                return 0;
            }

            long dt = elapsed;
            // A gap longer than 100 ms is capped, so a stall cannot produce a large burst of
            // ticks.
            if (dt > 100L) {
                dt = 100L;
            }

            int speed = speedSetting;
            // Speeds outside 1..10 fall back to 5, which is 30 ticks per second.
            if (speed < 1 || speed > intervals.length) {
                speed = 5;
            }

            // At speed 5, 33 ms gives 990, so 0 ticks with 990 kept; the next 33 ms gives 1980, so
            // 1 tick with 980 kept.
            final int accum = remainder + (int) dt * intervals[speed - 1];
            ticks = accum / 1000;
            remainder = accum - ticks * 1000;
        }

        return ticks;
    }
}
