/*
 * Queues tasks and hands them one at a time, in order, to the wrapped executor, each wrapped in a
 * kind-1 TaskRunnable that holds this executor. Both methods lock this object, so the queue and
 * active change together.
 */
package exec;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.task.TaskRunnable;

/** Runs tasks one at a time, in order, on another executor. */
public final class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new TaskRunnable(this, 1, task));
        // Only when nothing is active does execute start the queue; otherwise the task waits for a
        // later scheduleNext.
        if (active == null) {
            scheduleNext();
        }
    }

    /**
     * Must be called after each task to move on; on an empty queue it sets active to null so the
     * next execute starts again.
     */
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
