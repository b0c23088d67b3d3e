/*
 * A read-only list over the array it was given; AbstractList's add, set and remove throw
 * UnsupportedOperationException.
 */
package collect;

/** An immutable list backed by an array. */
public final class ArrayFixedList<E> extends FixedList<E> {
    private final Object[] items;

    ArrayFixedList(Object[] items) {
        this.items = items;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        // An index out of range throws ArrayIndexOutOfBoundsException.
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
