/*
 * Turns repeated time stamps into a step count for held input. After reset, the first accumulate
 * returns 1, and calls within 300 units of that start return 0. Later calls convert the elapsed
 * time, capped at 100, at speedTable[speedIndex - 1] steps per thousand units, carrying the rest.
 */
package game4;

final class RepeatTimer {
    private boolean started;
    private long startTime;
    private long lastTime;
    private int remainder;
    static final int[] speedTable;

    static {
        speedTable = new int[] { 6, 10, 15, 20, 30, 40, 60, 90, 130, 200 };
    }

    void reset() {
        this.started = false;
    }

    int accumulate(final long lastTime, int speedIndex) {
        if (!this.started) {
            this.started = true;
            this.lastTime = lastTime;
            this.startTime = lastTime;
            this.remainder = 0;
            return 1;
        }
        long lastTime2 = lastTime - this.lastTime;
        this.lastTime = lastTime;
        if (lastTime - this.startTime < 300L) {
            return 0;
        }
        if (lastTime2 > 100L) {
            lastTime2 = 100L;
        }
        // Indices outside 1..10 use 5, which gives 30.
        if (speedIndex < 1 || speedIndex > RepeatTimer.speedTable.length) {
            speedIndex = 5;
        }
        // Speed 30 and 50 elapsed give 1500, so 1 step with 500 carried.
        final int thousandths = this.remainder + (int)lastTime2 * RepeatTimer.speedTable[speedIndex - 1];
        final int ticks = thousandths / 1000;
        this.remainder = thousandths - ticks * 1000;
        return ticks;
    }
}
