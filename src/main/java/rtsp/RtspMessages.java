/*
 * Static helpers for RTSP text: patterns for status and request lines, a one-based method table
 * shared by toMethodString and parseMethod, and parsers for URI user info and the Public, Session
 * and WWW-Authenticate values. Bad Session and auth values raise MalformedDataException; unknown
 * methods and user info without a colon fail Checks with IllegalArgumentException.
 */
package rtsp;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import collect.ArrayFixedList;
import collect.FixedListBuilder;
import common.Checks;
import parsing.MalformedDataException;
import session.SessionHeader;
import tuples.Pair;

/** RTSP message lines, methods and header values. */
public final class RtspMessages {
    /**
     * Captures code and reason: RTSP/1.0 200 OK gives 200 and OK.
     */
    public static final Pattern STATUS_LINE = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    /**
     * Captures method and URI; the method may only hold upper-case letters and underscores, as in
     * PLAY_NOTIFY.
     */
    public static final Pattern REQUEST_LINE = Pattern.compile("([A-Z_]+) (\\S+) RTSP/1\\.0");
    public static final String LINE_SEPARATOR = "\r\n";
    private static final String[] METHODS = {"ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
        "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};
    private static final Pattern SESSION = Pattern.compile("([\\w$\\-.+]+)(?:;\\s?timeout=(\\d+))?");
    private static final Pattern AUTH_PARAMETER = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    public static String toMethodString(int method) {
        // 1 is ANNOUNCE and 12 TEARDOWN; 0 or anything above 12 throws
        // ArrayIndexOutOfBoundsException.
        return METHODS[method - 1];
    }

    public static int parseMethod(String name) {
        int index = Arrays.asList(METHODS).indexOf(name);
        // Matching is exact and case-sensitive, and an unknown name throws
        // IllegalArgumentException.
        Checks.checkArgument(index >= 0);
        return index + 1;
    }

    public static Uri removeUserInfo(Uri uri) {
        if (uri.getEncodedUserInfo() == null) {
            return uri;
        }
        String authority = uri.getEncodedAuthority();
        // Keeps what follows the @ in the encoded authority, so u:p@host:554 becomes host:554.
        return uri.buildUpon().encodedAuthority(authority.substring(authority.indexOf('@') + 1)).build();
    }

    public static Pair parseUserInfo(Uri uri) {
        // getUserInfo gives the decoded form, so escaped characters in the password arrive as
        // plain text.
        String userInfo = uri.getUserInfo();
        if (userInfo == null) {
            return null;
        }
        String[] parts = userInfo.split(":", 2);
        // Only the first colon splits, so a password may itself contain colons.
        Checks.checkArgument(parts.length == 2);
        return new Pair(parts[0], parts[1]);
    }

    public static ArrayFixedList<Integer> parsePublicMethods(String header) {
        FixedListBuilder<Integer> methods = new FixedListBuilder<>();
        // A missing header gives an empty list; any unknown method name in it throws.
        if (header != null) {
            for (String name : header.split(",")) {
                methods.add(parseMethod(name.trim()));
            }
        }
        return methods.build();
    }

    /** Reads {@code id[;timeout=seconds]}; the timeout is 60 s when not given. */
    public static SessionHeader parseSessionHeader(String value) throws MalformedDataException {
        Matcher matcher = SESSION.matcher(value);
        if (!matcher.matches()) {
            throw MalformedDataException.create("Invalid Session header: " + value, null);
        }
        String timeout = matcher.group(2);
        // Seconds become milliseconds: abc;timeout=30 gives 30000, and abc alone gives 60000.
        return new SessionHeader(matcher.group(1), timeout == null ? 60_000 : Long.parseLong(timeout) * 1000);
    }

    public static AuthInfo parseAuthInfo(String value) throws MalformedDataException {
        // Only the prefix decides the scheme; parameters are still collected from the whole value
        // before an unknown scheme is rejected.
        int scheme = value.startsWith("Basic ") ? 1 : value.startsWith("Digest ") ? 2 : 0;
        HashMap<String, String> parameters = new HashMap<>();
        Matcher matcher = AUTH_PARAMETER.matcher(value);
        // Only quoted name="value" pairs are read, so an unquoted algorithm=MD5 is skipped, and a
        // repeated name keeps its last value.
        while (matcher.find()) {
            parameters.put(matcher.group(1), matcher.group(2));
        }
        if (scheme == 0) {
            throw MalformedDataException.create("Invalid WWW-Authenticate header: " + value, null);
        }
        // A realm, nonce or opaque absent from the header is passed as null.
        return new AuthInfo(scheme, parameters.get("realm"), parameters.get("nonce"), parameters.get("opaque"));
    }
}
