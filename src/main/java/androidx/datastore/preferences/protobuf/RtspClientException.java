/*
 * An IOException for RTSP client failures, built from either a message or a wrapped cause.
 */
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

/** An RTSP client error. */
public class RtspClientException extends IOException {
    public RtspClientException(String message) {
        super(message);
    }

    /**
     * With only a cause, the message becomes the cause's toString, as Throwable does.
     */
    public RtspClientException(Throwable cause) {
        super(cause);
    }
}
