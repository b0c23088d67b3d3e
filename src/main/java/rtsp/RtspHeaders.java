/*
 * Parses name: value lines into an ordered multimap under canonical names, so lookups of the
 * standard RTSP headers ignore case. A repeated header keeps all its values in order, and value
 * returns the last one, or null if there are none.
 */
package rtsp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import collect.FixedList;
import collect.FixedMultimap;
import common.Checks;
import support.ValueHolder;

/** An RTSP message's headers, by their standard names. */
public final class RtspHeaders {
    private static final String[] NAMES = {"CSeq", "Location", "Public", "Range", "RTP-Info", "Session", "Transport",
        "WWW-Authenticate"};

    public final FixedMultimap<String, String> values;

    public RtspHeaders(ValueHolder builder) {
        LinkedHashMap<String, List<String>> parsed = new LinkedHashMap<>();
        for (String line : builder.lines) {
            // Only the first colon splits, so a value with colons such as a URI stays whole; a
            // line with no colon fails checkArgument.
            String[] parts = line.split(":", 2);
            Checks.checkArgument(parts.length == 2);
            // Both sides are trimmed, so a line cseq :  5 is stored under CSeq with value 5.
            parsed.computeIfAbsent(canonicalName(parts[0].trim()), name -> new ArrayList<>()).add(parts[1].trim());
        }
        values = new FixedMultimap<>(parsed);
    }

    public String value(String name) {
        // The query is canonicalised too, so value of session finds a Session header.
        FixedList<String> all = values.get(canonicalName(name));
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public FixedMultimap<String, String> toMultimap() {
        return values;
    }

    public static String canonicalName(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        // Unknown names keep their case, so they match only lookups in the very same case.
        return name;
    }
}
