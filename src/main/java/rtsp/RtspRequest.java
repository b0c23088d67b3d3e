package rtsp;

import android.net.Uri;

/** A request that the client sent. */
public final class RtspRequest {
    public final Uri uri;
    public final int method;
    public final RtspHeaders headers;

    public RtspRequest(Uri uri, int method, RtspHeaders headers) {
        this.uri = uri;
        this.method = method;
        this.headers = headers;
    }
}
