package measurement;

import android.util.Log;

/** The runtime's log. */
public class TriggerLogger extends RuntimeComponent {
    public final Channel error = new Channel();

    public TriggerLogger(SentryOptionsHolder owner) {
        super(owner);
    }

    /** Writes errors to the Android log under "FA". */
    public static final class Channel {
        public void log(String message) {
            Log.e("FA", message);
        }

        public void logWith(Object detail, String message) {
            log(message + ": " + detail);
        }
    }
}
