package registry;

import java.util.HashMap;
import java.util.HashSet;

import tasks.TaskSlot;

/** Task slots, pending and registered, and by their state's key. */
public final class Registry {
    public final HashSet<TaskSlot> pending = new HashSet<>();
    public final HashSet<TaskSlot> registered = new HashSet<>();
    public final HashMap<Object, TaskSlot> keyedSlots = new HashMap<>();

    public void refresh(TaskSlot slot) {
        slot.onChanged.run();
    }
}
