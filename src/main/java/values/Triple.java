package values;

/** A number and two values; the number and the second value can change. */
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
