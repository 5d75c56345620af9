/*
 * Collects runnables with a priority and runs them all in priority order when runPending is
 * called. Both methods lock the queue, so tasks run while the lock is held and schedule from
 * another thread blocks until the drain ends.
 */
package engine;

import java.util.Comparator;
import java.util.PriorityQueue;

public class TaskQueue {
    public static final TaskQueue instance = new TaskQueue();

    private final PriorityQueue pending = new PriorityQueue(10, this.new TaskComparator());
    
    public void schedule(int priority, Runnable runnable) {
        synchronized (this) {
            final visibleRows.Task task = new visibleRows.Task(priority, runnable);
            pending.offer(task);
        }
    }

    public void runPending() {
        synchronized (this) {
            while (!pending.isEmpty()) {
                visibleRows.Task task = (visibleRows.Task) pending.poll();
                task.run();
            }
        }
    }

    class TaskComparator implements Comparator {

        // Priority ascending; sequence ascending for ties
        public int compareTasks(visibleRows.Task a, visibleRows.Task b) {
            if (a.priority() != b.priority())
                return Integer.compare(a.priority(), b.priority());
            return Long.compare(a.sequence(), b.sequence());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareTasks((visibleRows.Task)o1, (visibleRows.Task)o2);
        }
    }
}
