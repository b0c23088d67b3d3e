package tasks;

/** Holds a task's current state and tells of its changes. */
public final class TaskSlot {
    public TaskState state;
    public final Runnable onChanged;

    public TaskSlot(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
