/*
 * Delegates to Checks.checkNotNull: throws NullPointerException on null, otherwise returns the
 * reference.
 */
package lang;

import common.Checks;

/** Null checks. */
public final class NullChecks {
    public static <T> T checkNotNull(T reference) {
        return Checks.checkNotNull(reference);
    }
}
