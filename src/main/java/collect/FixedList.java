/*
 * Base type for read-only lists, with factories that build an ArrayFixedList from a new empty
 * array or a collection's toArray.
 */
package collect;

import java.util.AbstractList;
import java.util.Collection;

/** An immutable list. */
public abstract class FixedList<E> extends AbstractList<E> {
    public static <E> ArrayFixedList<E> empty() {
        return new ArrayFixedList<>(new Object[0]);
    }

    public static <E> ArrayFixedList<E> copyOf(Collection<? extends E> items) {
        return new ArrayFixedList<>(items.toArray());
    }
}
