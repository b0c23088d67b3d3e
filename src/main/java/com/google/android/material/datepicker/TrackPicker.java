package com.google.android.material.datepicker;

/** Holds a track callback's track holder. */
public final class TrackPicker {
    public final Object holder;

    public TrackPicker(Object holder) {
        this.holder = holder;
    }
}
