/*
 * Keeps one RTSP session's client state and builds requests from it. Sender writes each request as
 * a request line, lines built from the CSeq, user agent and session id, an Authorization line when
 * credentials and a challenge are both known, the request's own headers and a blank line, then
 * hands the lines to the MessageChannel. Each request is stored under its CSeq and as the last
 * request, so retryLast can resend it. ResponseHandler reads and updates the public fields as
 * responses arrive.
 */
package rtsp;

import android.net.Uri;

import androidx.datastore.preferences.protobuf.RtspClientException;
import androidx.fragment.app.ResponseHandler;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import collect.FixedList;
import collect.FixedMultimap;
import common.TextUtil;
import support.ValueHolder;
import tuples.Pair;
import values.Triple;

/** An RTSP client and the state that responses set. */
public final class RtspClient {
    /** Receives the client's failures. */
    public interface Listener {
        /**
         * error may be null, as when ResponseHandler reports that DESCRIBE is not supported.
         */
        void onFailure(String message, Throwable error);
    }

    /** Sends requests, each with the next CSeq. */
    public final class Sender {
        public void sendOptions(Uri uri, String sessionId) {
            // Method 4 is OPTIONS in RtspMessages' one-based table.
            send(new RtspRequest(uri, 4, new ValueHolder(0).build()), sessionId);
        }

        public void sendDescribe(Uri uri, String sessionId) {
            // Method 2 is DESCRIBE.
            send(new RtspRequest(uri, 2, new ValueHolder(0).build()), sessionId);
        }

        public void retryLast() {
            // Resends the last request under a new CSeq with the client's current session id; it
            // needs at least one earlier send, since the last request starts as null.
            send((RtspRequest) messageState.second, sessionId);
        }

        private void send(RtspRequest request, String sessionId) {
            // Post-increment: the first request gets CSeq 0, the next 1, and so on.
            int cseq = messageState.first++;
            pending.put(cseq, request);
            messageState.second = request;
            ArrayList<String> lines = new ArrayList<>();
            lines.add(TextUtil.format("%s %s RTSP/1.0", RtspMessages.toMethodString(request.method), request.uri));
            lines.addAll(new ValueHolder(cseq, userAgent, sessionId).lines);
            // authInfo starts null, so requests go without Authorization until it is set, and also
            // whenever the URI had no credentials.
            if (authInfo != null && userInfo != null) {
                lines.add("Authorization: " + authInfo.authorization(userInfo, request.method, request.uri));
            }
            // A header with several values becomes one line per value, in the request headers'
            // name order.
            FixedMultimap<String, String> own = request.headers.toMultimap();
            for (String name : own.keySet()) {
                for (String value : own.get(name)) {
                    lines.add(name + ": " + value);
                }
            }
            // The blank line that ends the headers, then the empty body.
            lines.add("");
            lines.add("");
            // Copied into a read-only list before the channel joins it.
            channel.send(FixedList.copyOf(lines));
        }
    }

    public final Listener listener;
    public final String userAgent;
    public final MessageChannel channel;
    public Uri uri;
    public Pair userInfo;
    public AuthInfo authInfo;
    public boolean authRequested;
    /**
     * -1 before SETUP; ResponseHandler sets 1 after SETUP or PAUSE and 2 after PLAY.
     */
    public int state = -1;
    public String sessionId;
    /** The next CSeq, the last request and this client. */
    public final Triple messageState = new Triple(0, null, this);
    public Object sessionDescription;
    public PlayResponse playResponse;
    /**
     * Sent requests keyed by CSeq; pendingRequests hands out this map itself.
     */
    private final HashMap<Integer, RtspRequest> pending = new HashMap<>();
    private final Sender sender = new Sender();

    public RtspClient(Listener listener, String userAgent, Uri uri, OutputStream output) {
        this.listener = listener;
        this.userAgent = userAgent;
        // Requests carry the URI without credentials, while the user and password go to userInfo
        // for Authorization lines; user info lacking a colon makes this constructor throw.
        this.uri = RtspMessages.removeUserInfo(uri);
        this.userInfo = RtspMessages.parseUserInfo(uri);
        // The handler's second value is this client, which its response methods cast back to.
        this.channel = new MessageChannel(new ResponseHandler(null, 0, this), output);
    }

    public static HashMap<Integer, RtspRequest> pendingRequests(RtspClient client) {
        return client.pending;
    }

    public static Sender sender(RtspClient client) {
        return client.sender;
    }

    public static Uri getUri(RtspClient client) {
        return client.uri;
    }

    public static void dispatchError(RtspClient client, RtspClientException error) {
        // The listener gets the exception's message, which for a wrapped cause is the cause's
        // text.
        client.listener.onFailure(error.getMessage(), error);
    }
}
