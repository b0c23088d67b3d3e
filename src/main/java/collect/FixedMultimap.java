/*
 * Copies each source list into a FixedList while keeping the source map's iteration order, so
 * lookups return read-only lists.
 */
package collect;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** An immutable, insertion-ordered map of keys to lists. */
public final class FixedMultimap<K, V> {
    private final LinkedHashMap<K, FixedList<V>> entries = new LinkedHashMap<>();

    public FixedMultimap(Map<K, ? extends List<V>> source) {
        source.forEach((key, values) -> this.entries.put(key, FixedList.copyOf(values)));
    }

    public Set<K> keySet() {
        return entries.keySet();
    }

    public FixedList<V> get(K key) {
        FixedList<V> values = entries.get(key);
        // A missing key gives an empty list, never null, so callers can loop over the result
        // directly.
        return values == null ? FixedList.empty() : values;
    }
}
