package tracks;

import com.google.android.material.datepicker.TrackPicker;

/** Acts on the tracks of its picker's holder. */
public final class TrackCallback {
    public final TrackPicker picker;

    public TrackCallback(TrackPicker picker) {
        this.picker = picker;
    }
}
