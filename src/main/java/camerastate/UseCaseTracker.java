/*
 * Maps use-case ids to attach info in insertion order; isAttached treats an unknown id as not
 * attached instead of failing.
 */
package camerastate;

import java.util.LinkedHashMap;

/** Use cases' attach info, by id. */
public final class UseCaseTracker {
    public final LinkedHashMap<String, UseCaseAttachInfo> attachInfos = new LinkedHashMap<>();

    public boolean isAttached(String useCaseId) {
        UseCaseAttachInfo info = attachInfos.get(useCaseId);
        return info != null && info.attached;
    }
}
