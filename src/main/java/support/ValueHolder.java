package support;

import java.util.ArrayList;
import java.util.List;

import rtsp.RtspHeaders;

/** A value and its kind, or RTSP header lines. */
public final class ValueHolder {
    public final Object value;
    public final int kind;
    public final ArrayList<String> lines;

    public ValueHolder(Object value) {
        this(value, 0);
    }

    public ValueHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
        this.lines = null;
    }

    public ValueHolder(int capacity) {
        this.value = null;
        this.kind = 0;
        this.lines = new ArrayList<>(capacity);
    }

    public ValueHolder(int cseq, String userAgent, String sessionId) {
        this(8);
        lines.add("CSeq: " + cseq);
        lines.add("User-Agent: " + userAgent);
        if (sessionId != null) {
            lines.add("Session: " + sessionId);
        }
    }

    public ValueHolder addAll(List<String> headerLines) {
        lines.addAll(headerLines);
        return this;
    }

    public RtspHeaders build() {
        return new RtspHeaders(this);
    }
}
