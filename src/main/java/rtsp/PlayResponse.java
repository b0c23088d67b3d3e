package rtsp;

import collect.FixedList;

/** The timings that a PLAY response gives. */
public final class PlayResponse {
    public SessionTiming timing;
    public FixedList<TrackTiming> trackTimings;
}
