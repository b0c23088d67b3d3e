package camera;

/** A camera use case. */
public final class UseCase {
    public final String name;

    public UseCase(String name) {
        this.name = name;
    }
}
