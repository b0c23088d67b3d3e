package camera;

/** A camera use case, such as preview or image capture. */
public final class UseCase {
    public final String name;

    public UseCase(String name) {
        this.name = name;
    }
}
