package rtsp;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import collect.ArrayFixedList;
import collect.FixedListBuilder;
import parsing.MalformedDataException;

/** A track's RTP-Info item. */
public final class TrackTiming {
    private static final Pattern ITEM = Pattern.compile("url=([^;]+);seq=(\\d+);rtptime=(\\d+)");

    public final Uri uri;
    public final long sequenceNumber;
    public final long rtpTimestamp;

    private TrackTiming(Uri uri, long sequenceNumber, long rtpTimestamp) {
        this.uri = uri;
        this.sequenceNumber = sequenceNumber;
        this.rtpTimestamp = rtpTimestamp;
    }

    /** A relative url is resolved against the session's Uri. */
    public static ArrayFixedList<TrackTiming> parseList(Uri session, String rtpInfo) throws MalformedDataException {
        FixedListBuilder<TrackTiming> timings = new FixedListBuilder<>();
        for (String item : rtpInfo.split(",")) {
            Matcher matcher = ITEM.matcher(item.trim());
            if (!matcher.matches()) {
                throw MalformedDataException.create("Invalid RTP-Info item: " + item, null);
            }
            Uri uri = Uri.parse(matcher.group(1));
            timings.add(new TrackTiming(uri.isAbsolute() ? uri : Uri.withAppendedPath(session, matcher.group(1)),
                    Long.parseLong(matcher.group(2)), Long.parseLong(matcher.group(3))));
        }
        return timings.build();
    }
}
