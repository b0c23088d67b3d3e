package camera;

import android.hardware.camera2.TotalCaptureResult;

/** Sees capture results; returns true when it needs no more. */
public interface ResultListener {
    boolean onCaptureResult(TotalCaptureResult result);
}
