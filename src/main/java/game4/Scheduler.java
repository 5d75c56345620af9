package game4;

/** The clock of the bau cua table: tick reads the time once a frame for the round timers. */
final class Scheduler {
    static long now;

    private Scheduler() {
    }

    static void tick() {
        now = System.currentTimeMillis();
    }
}
