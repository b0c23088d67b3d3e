package rtsp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import collect.FixedMultimap;
import parsing.MalformedDataException;

/** Reads SDP lines, by their letter. */
public final class SdpParser {
    private static final Pattern LINE = Pattern.compile("([a-z])=(.*)");

    public static FixedMultimap<String, String> parse(String body) throws MalformedDataException {
        LinkedHashMap<String, List<String>> lines = new LinkedHashMap<>();
        for (String line : body.split(RtspMessages.LINE_SEPARATOR)) {
            if (line.isEmpty()) {
                continue;
            }
            Matcher matcher = LINE.matcher(line);
            if (!matcher.matches()) {
                throw MalformedDataException.create("Malformed SDP line: " + line, null);
            }
            lines.computeIfAbsent(matcher.group(1), letter -> new ArrayList<>()).add(matcher.group(2));
        }
        return new FixedMultimap<>(lines);
    }
}
