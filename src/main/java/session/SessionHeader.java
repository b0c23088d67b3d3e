package session;

/** An RTSP Session header: the session id and its timeout. */
public final class SessionHeader {
    public final String sessionId;
    public final long timeoutMs;

    public SessionHeader(String sessionId, long timeoutMs) {
        this.sessionId = sessionId;
        this.timeoutMs = timeoutMs;
    }
}
