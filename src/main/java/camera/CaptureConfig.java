package camera;

/** A capture request's template. */
public final class CaptureConfig {
    public final int template;

    public CaptureConfig(int template) {
        this.template = template;
    }
}
