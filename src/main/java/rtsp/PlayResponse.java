package rtsp;

import collect.FixedList;

/** What a PLAY response gives: the session's timing and each track's. */
public final class PlayResponse {
    public SessionTiming timing;
    public FixedList<TrackTiming> trackTimings;
}
