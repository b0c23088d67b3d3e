package rtsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parsing.MalformedDataException;

/** A session's play range in milliseconds; endMs is -1 when open. */
public final class SessionTiming {
    public static final SessionTiming DEFAULT_TIMING = new SessionTiming(0, -1);
    private static final Pattern NPT = Pattern.compile("npt=(\\d+(?:\\.\\d+)?|now)-(\\d+(?:\\.\\d+)?)?");

    public final long startMs;
    public final long endMs;

    private SessionTiming(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public static SessionTiming parse(String range) throws MalformedDataException {
        Matcher matcher = NPT.matcher(range);
        if (!matcher.matches()) {
            throw MalformedDataException.create("Invalid Range header: " + range, null);
        }
        String start = matcher.group(1);
        String end = matcher.group(2);
        return new SessionTiming(start.equals("now") ? 0 : Math.round(Double.parseDouble(start) * 1000),
                end == null ? -1 : Math.round(Double.parseDouble(end) * 1000));
    }
}
