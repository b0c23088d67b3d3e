package tasks;

import java.util.concurrent.Future;

/** The progress of a task's work. */
public final class TaskProgress {
    private final Future<?> future;

    public TaskProgress(Future<?> future) {
        this.future = future;
    }

    public boolean isFinished() {
        return future.isDone();
    }
}
