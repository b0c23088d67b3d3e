package camerastate;

/** Receives camera state updates. */
public interface StateObserver {
    void onUpdate(StateUpdate update);
}
