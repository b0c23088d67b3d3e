/*
 * Holds two values and an integer kind; when second is an RtspClient, its methods react to server
 * responses by updating that client's fields. OPTIONS leads to DESCRIBE only if the offered
 * methods include it. SETUP stores the session id and sets state 1, PLAY stores its response and
 * sets state 2, and PAUSE goes back to state 1. Every handler casts second to RtspClient, so
 * calling one on a holder of anything else throws ClassCastException.
 */
package androidx.fragment.app;

import androidx.datastore.preferences.protobuf.RtspClientException;

import java.util.List;

import rtsp.PlayResponse;
import rtsp.RtspClient;
import session.SessionHeader;
import support.ValueHolder;

/** Two values and a kind; with an RtspClient as second, the client's response handler. */
public final class ResponseHandler {
    public final Object first;
    public final int kind;
    public final Object second;

    public ResponseHandler(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    /** OPTIONS answered. */
    public void onOptionsResponse(ValueHolder options) {
        RtspClient client = (RtspClient) second;
        // 2 is DESCRIBE in RtspMessages' one-based method table; options.value must be a List of
        // such codes, as parsePublicMethods builds.
        if (((List<?>) options.value).contains(2)) {
            // Sends with the client's current session id, which stays null until a SETUP response
            // sets it.
            RtspClient.sender(client).sendDescribe(RtspClient.getUri(client), client.sessionId);
        } else {
            client.listener.onFailure("DESCRIBE not supported.", null);
        }
    }

    /** DESCRIBE answered. */
    public void onDescribeResponse(ResponseHandler describe) {
        ((RtspClient) second).sessionDescription = describe.second;
    }

    /** SETUP answered. */
    public void onSetupResponse(ValueHolder setup) {
        RtspClient client = (RtspClient) second;
        // Requests sent through Sender from now on pass this id along with their CSeq.
        client.sessionId = ((SessionHeader) setup.value).sessionId;
        client.state = 1;
    }

    /** PLAY answered. */
    public void onPlayResponse(PlayResponse play) {
        RtspClient client = (RtspClient) second;
        client.playResponse = play;
        client.state = 2;
    }

    /** A message could not be written. */
    public void onSendFailure(Exception e) {
        // The exception is wrapped as the cause, so the listener's message is the cause's
        // toString.
        RtspClient.dispatchError((RtspClient) second, new RtspClientException(e));
    }

    /** PAUSE answered. */
    public void onPauseResponse() {
        ((RtspClient) second).state = 1;
    }
}
