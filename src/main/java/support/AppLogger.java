/*
 * Writes debug messages to Android's log under the caller's tag.
 */
package support;

import android.util.Log;

/** The app's log. */
public final class AppLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
