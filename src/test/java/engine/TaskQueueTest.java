/*
 * Checks that runPending runs tasks by ascending priority number, ties in scheduling order, and
 * that a task scheduled during the run joins it: "1 from 0" runs before both priority-2 tasks.
 */
package engine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TaskQueueTest {

    @Test
    public void runsByPriorityThenScheduleOrderIncludingTasksScheduledWhileRunning() {
        TaskQueue queue = new TaskQueue();
        List<String> ran = new ArrayList<>();
        queue.schedule(2, () -> ran.add("2a"));
        queue.schedule(0, () -> {
            ran.add("0");
            queue.schedule(1, () -> ran.add("1 from 0"));
        });
        queue.schedule(2, () -> ran.add("2b"));

        queue.runPending();

        assertEquals(Arrays.asList("0", "1 from 0", "2a", "2b"), ran);
    }
}
