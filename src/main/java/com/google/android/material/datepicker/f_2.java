package com.google.android.material.datepicker;

/** Holds a track callback's track holder. */
public final class f_2 {
    public final Object n;

    public f_2(Object n) {
        this.n = n;
    }
}
