/*
 * Tracks a camera's use cases by string id and rebuilds the session's list of use-case ids from
 * the tracker. updateSessionConfig keeps only ids whose info is both attached and active, in the
 * tracker map's insertion order, and replaces the list instead of editing it.
 */
package camera;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import camerastate.UseCaseTracker;

/** A camera and its session's use cases. */
public final class CameraImpl {
    public UseCase captureUseCase;
    public final UseCaseTracker useCaseTracker = new UseCaseTracker();
    public List<String> sessionUseCases = new ArrayList<>();

    public static String useCaseId(UseCase useCase) {
        // UseCase does not override hashCode, so the identity hash makes ids differ for two use
        // cases with the same name.
        return useCase.name + useCase.hashCode();
    }

    public void log(String message, Throwable error) {
        Log.d("CameraImpl", message, error);
    }

    public void updateSessionConfig() {
        List<String> ids = new ArrayList<>();
        useCaseTracker.attachInfos.forEach((id, info) -> {
            if (info.attached && info.active) {
                ids.add(id);
            }
        });
        sessionUseCases = ids;
    }
}
