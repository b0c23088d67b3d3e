package tracks;

/** Holds the tracks' state. */
public final class TrackHolder {
    public final TrackState state;

    public TrackHolder(TrackState state) {
        this.state = state;
    }
}
