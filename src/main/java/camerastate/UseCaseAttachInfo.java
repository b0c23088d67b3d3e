package camerastate;

/** Whether a use case is attached and active. */
public final class UseCaseAttachInfo {
    public boolean attached;
    public boolean active;

    public UseCaseAttachInfo(boolean attached, boolean active) {
        this.attached = attached;
        this.active = active;
    }
}
