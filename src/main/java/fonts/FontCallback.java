package fonts;

import android.graphics.Typeface;

/** Told when a requested font has loaded (a callback that the caller hands in). */
public interface FontCallback {
    void onFontLoaded(Typeface font);
}
