package font;

import android.graphics.Typeface;

/** Receives a loaded font. */
public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
