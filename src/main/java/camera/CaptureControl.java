/*
 * Records submitted capture configs in submit order and reports the time in nanoseconds since
 * boot, deep sleep included, from SystemClock.
 */
package camera;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import helpers.ResultDispatcher;

/** Submits capture requests; submitted stands in for the camera device. */
public final class CaptureControl {
    public final ResultDispatcher dispatcher = new ResultDispatcher();
    public final List<CaptureConfig> submitted = new ArrayList<>();

    public long currentTimestamp() {
        return SystemClock.elapsedRealtimeNanos();
    }

    public void submit(CaptureConfig config) {
        submitted.add(config);
    }
}
