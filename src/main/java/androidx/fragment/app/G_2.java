package androidx.fragment.app;

import androidx.datastore.preferences.protobuf.RtspClientException;

import java.util.List;

import rtsp.PlayResponse;
import rtsp.RtspClient;
import session.SessionHeader;
import support.ValueHolder;

/** Two values and a kind; with an RtspClient as o, the client's response handler. */
public final class G_2 {
    public final Object n;
    public final int kind;
    public final Object o;

    public G_2(Object n, int kind, Object o) {
        this.n = n;
        this.kind = kind;
        this.o = o;
    }

    /** OPTIONS answered. */
    public void r0(ValueHolder options) {
        RtspClient client = (RtspClient) o;
        if (((List<?>) options.value).contains(2)) {
            RtspClient.sender(client).sendDescribe(RtspClient.getUri(client), client.sessionId);
        } else {
            client.listener.onFailure("DESCRIBE not supported.", null);
        }
    }

    /** DESCRIBE answered. */
    public void q0(G_2 describe) {
        ((RtspClient) o).sessionDescription = describe.o;
    }

    /** SETUP answered. */
    public void u0(ValueHolder setup) {
        RtspClient client = (RtspClient) o;
        client.sessionId = ((SessionHeader) setup.value).sessionId;
        client.state = 1;
    }

    /** PLAY answered. */
    public void t0(PlayResponse play) {
        RtspClient client = (RtspClient) o;
        client.playResponse = play;
        client.state = 2;
    }

    /** A message could not be written. */
    public void onSendFailure(Exception e) {
        RtspClient.dispatchError((RtspClient) o, new RtspClientException(e));
    }

    /** PAUSE answered. */
    public void s0() {
        ((RtspClient) o).state = 1;
    }
}
