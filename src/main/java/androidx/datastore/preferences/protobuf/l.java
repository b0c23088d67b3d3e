package androidx.datastore.preferences.protobuf;

import java.io.IOException;

/** An RTSP client error. */
public class l extends IOException {
    public l(String message) {
        super(message);
    }

    public l(Throwable cause) {
        super(cause);
    }
}
