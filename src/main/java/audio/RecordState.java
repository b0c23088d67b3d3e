package audio;

/** A recorder's state, with the value reported to the caller. */
public enum RecordState {
    PAUSE(0),
    RECORD(1),
    STOP(2);

    public final int value;

    RecordState(int value) {
        this.value = value;
    }
}
