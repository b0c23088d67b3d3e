package timestamp;

import android.hardware.camera2.CaptureResult;

import camera.CaptureControl;
import futureadapter.FutureAdapter;
import futures.Completer;

/** Completes with the first capture result from a timestamp on. */
public final class TimestampResolver implements FutureAdapter.Resolver {
    private final long timestamp;
    private final CaptureControl control;

    public TimestampResolver(long timestamp, CaptureControl control) {
        this.timestamp = timestamp;
        this.control = control;
    }

    @Override
    public void attachCompleter(Completer completer) {
        control.dispatcher.listeners.add(result -> {
            Long sensorTimestamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
            if (sensorTimestamp == null || sensorTimestamp < timestamp) {
                return false;
            }
            completer.set(result);
            return true;
        });
    }
}
