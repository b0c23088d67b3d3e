package extractor;

/** An index of a stream that cannot be sought in. */
public final class UnseekableIndex implements SeekIndex {
    private final long durationUs;

    public UnseekableIndex(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
