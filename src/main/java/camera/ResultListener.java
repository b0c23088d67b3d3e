package camera;

import android.hardware.camera2.TotalCaptureResult;

/** Sees capture results; true when done. */
public interface ResultListener {
    boolean onCaptureResult(TotalCaptureResult result);
}
