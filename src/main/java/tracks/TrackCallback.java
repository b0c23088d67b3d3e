package tracks;

import com.google.android.material.datepicker.f_2;

/** Acts on the tracks of its picker's holder. */
public final class TrackCallback {
    public final f_2 picker;

    public TrackCallback(f_2 picker) {
        this.picker = picker;
    }
}
