package rtsp;

import androidx.datastore.preferences.protobuf.l;

/** The server does not support the requested transport. */
public final class TransportException extends l {
    public TransportException(String message) {
        super(message);
    }
}
