/*
 * Turns elapsed time into whole steps at one of ten speeds. The first advance after reset returns
 * 1, then nothing for 300 ms. After that each call's elapsed time, capped at 100 ms, is multiplied
 * by DELAYS[speed-1] steps per second, with the remainder carried. Speed 5, dt 50: 1500 gives 1
 * step with 500 carried, next dt 50 gives 2.
 */
package game0;

final class Pacer {
    static final int[] DELAYS = {
        6, 10, 15, 20, 30, 40, 60, 90, 130, 200
    };
    private boolean started;
    private long startTime;
    private long lastTime;
    private int carry;

    void reset() {
        started = false;
    }

    int advance(long now, int speed) {
        if (!started) {
            started = true;
            startTime = now;
            lastTime  = now;
            carry     = 0;
            return 1;
        }
        long dt = now - lastTime;
        lastTime = now;
        if (now - startTime < 300L) return 0;
        if (dt > 100L) dt = 100L;
        // Speeds outside 1 to 10 count as speed 5.
        if (speed < 1 || speed > DELAYS.length) speed = 5;
        int milli = carry + (int) dt * DELAYS[speed - 1];
        int step  = milli / 1000;
        carry = milli - step * 1000;
        return step;
    }
}
