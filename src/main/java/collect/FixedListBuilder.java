/*
 * Gathers items in order in an ArrayList; build snapshots them into an ArrayFixedList, and the
 * builder can still be used after it.
 */
package collect;

import java.util.ArrayList;

/** Collects items for an immutable list. */
public final class FixedListBuilder<E> {
    private final ArrayList<E> items = new ArrayList<>();

    public void add(E item) {
        items.add(item);
    }

    public ArrayFixedList<E> build() {
        return FixedList.copyOf(items);
    }
}
