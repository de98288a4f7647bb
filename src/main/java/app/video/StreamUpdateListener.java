/*
 * Watches finished captures for the one whose parameters carry this completer's hash code under
 * TAG. That capture settles the completer with null and removes this listener from the session.
 */
package app.video;

import app.camera.RequestContext;
import app.concurrent.CompleterResult;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Settles the completer at the first capture carrying its stream-update tag, then leaves the session. */
public class StreamUpdateListener {
    public static final String TAG = "androidx.camera.video.VideoCapture.streamUpdate";
    private final AtomicBoolean completed;
    private final CompleterResult completer;
    private final RequestContext ctx;

    public StreamUpdateListener(AtomicBoolean completed, CompleterResult completer, RequestContext ctx) {
        this.completed = completed;
        this.completer = completer;
        this.ctx = ctx;
    }

    public void onCaptureCompleted(Map<String, Object> params) {
        // The tag value must be an Integer equal to the completer's hash code. compareAndSet on
        // the shared flag lets only the first match settle it.
        if (Integer.valueOf(completer.hashCode()).equals(params.get(TAG)) && completed.compareAndSet(false, true)) {
            ctx.session.unregister(this);
            completer.set(null);
        }
    }
}
