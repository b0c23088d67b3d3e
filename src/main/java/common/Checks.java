/*
 * Precondition helpers that throw unchecked exceptions with no message: IllegalArgumentException
 * for a false condition, and NullPointerException for a null reference, which is otherwise
 * returned unchanged.
 */
package common;

/** Argument and null checks. */
public final class Checks {
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
