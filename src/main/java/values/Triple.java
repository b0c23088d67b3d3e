package values;

/** A changeable number and two values. */
public final class Triple {
    public int first;
    public Object second;
    public final Object third;

    public Triple(int first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
