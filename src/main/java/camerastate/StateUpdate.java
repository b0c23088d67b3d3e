package camerastate;

/** A new state value, or the error that replaced it. */
public final class StateUpdate {
    public final Object value;
    public final Throwable error;

    public StateUpdate(Object value, Throwable error) {
        this.value = value;
        this.error = error;
    }
}
