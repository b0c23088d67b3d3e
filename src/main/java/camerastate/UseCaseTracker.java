package camerastate;

import java.util.LinkedHashMap;

/** The attach info of the camera's use cases, by use case id. */
public final class UseCaseTracker {
    public final LinkedHashMap<String, UseCaseAttachInfo> attachInfos = new LinkedHashMap<>();

    public boolean isAttached(String useCaseId) {
        UseCaseAttachInfo info = attachInfos.get(useCaseId);
        return info != null && info.attached;
    }
}
