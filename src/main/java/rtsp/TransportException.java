package rtsp;

import androidx.datastore.preferences.protobuf.RtspClientException;

/** The server does not support the requested transport. */
public final class TransportException extends RtspClientException {
    public TransportException(String message) {
        super(message);
    }
}
