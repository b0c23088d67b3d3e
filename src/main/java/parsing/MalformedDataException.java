/*
 * Signals received data of the wrong form; the private constructor leaves create as the only way
 * to build one, with an optional cause.
 */
package parsing;

import java.io.IOException;

/** Received data of the wrong form. */
public final class MalformedDataException extends IOException {
    private MalformedDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public static MalformedDataException create(String message, Throwable cause) {
        return new MalformedDataException(message, cause);
    }
}
