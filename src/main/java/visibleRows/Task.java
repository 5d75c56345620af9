package visibleRows;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One queued unit of work for engine.TaskQueue: its priority, the sequence number that keeps
 * equal priorities in the order they were scheduled, and the work itself.
 */
public record Task(int priority, long sequence, Runnable runnable) implements Runnable {

    private static final AtomicLong nextSequence = new AtomicLong();

    public Task(int priority, Runnable runnable) {
        this(priority, nextSequence.getAndIncrement(), runnable);
    }

    @Override
    public void run() {
        runnable.run();
    }
}
