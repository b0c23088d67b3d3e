/*
 * Turns each item into text with String.valueOf, so a null becomes the text null, and joins the
 * results with the separator; an empty list gives an empty string.
 */
package helpers;

import java.util.List;
import java.util.stream.Collectors;

/** Joins items' strings with a separator. */
public final class LineJoiner {
    private final String separator;

    public LineJoiner(String separator) {
        this.separator = separator;
    }

    public String join(List<?> items) {
        return items.stream().map(String::valueOf).collect(Collectors.joining(separator));
    }
}
