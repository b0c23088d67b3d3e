package tasks;

import support.ValueHolder;

/** A task's key, progress handle and start action. */
public final class TaskState {
    private final Object key;
    public final ValueHolder handle;
    public final Runnable onStart;

    public TaskState(Object key, ValueHolder handle, Runnable onStart) {
        this.key = key;
        this.handle = handle;
        this.onStart = onStart;
    }

    public Object key() {
        return key;
    }
}
