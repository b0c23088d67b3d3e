package metadata;

import java.util.HashMap;
import java.util.List;

/** A stream's metadata headers, by name. */
public final class StreamHeaders extends HashMap<String, List<String>> {
}
