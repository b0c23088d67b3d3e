package source;

import extractor.SeekIndex;
import metadata.StreamHeaders;

/** A period of a progressively loaded stream. */
public final class ProgressivePeriod {
    /** Receives the period's refreshed source info. */
    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }

    public final Listener listener;
    public final boolean lengthKnown;
    public final StreamHeaders metadataHeaders;
    public SeekIndex seekIndex;
    public long durationUs = -9223372036854775807L;
    public boolean isLive;
    public int dataType;
    public boolean prepared;

    public ProgressivePeriod(Listener listener, boolean lengthKnown, StreamHeaders metadataHeaders) {
        this.listener = listener;
        this.lengthKnown = lengthKnown;
        this.metadataHeaders = metadataHeaders;
    }

    public void maybeFinishPrepare() {
        if (prepared || seekIndex == null) {
            return;
        }
        prepared = true;
        listener.onSourceInfoRefreshed(durationUs, seekIndex.isSeekable(), isLive);
    }
}
