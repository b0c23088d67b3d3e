package extractor;

/** Where a stream can be sought to, and its duration. */
public interface SeekIndex {
    long getDurationUs();

    boolean isSeekable();
}
