package tracks;

/** A track, by its index. */
public final class TrackItem {
    public final int index;

    public TrackItem(int index) {
        this.index = index;
    }
}
