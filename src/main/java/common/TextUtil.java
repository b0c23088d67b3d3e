package common;

import java.util.Locale;

/** Formats text independently of the default locale. */
public final class TextUtil {
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
