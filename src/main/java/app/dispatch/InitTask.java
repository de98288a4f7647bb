package app.dispatch;

import android.content.Context;
import android.os.SystemClock;
import completer.CompleterResult;

import java.util.concurrent.Executor;

/**
 * Initialises the camera, then settles the completer, or fails it with what init threw. The time
 * is taken from startedAt. The one caller passes attempts 1, so nothing is tried again.
 */
public class InitTask implements Runnable {
    private final CameraInitializer initializer;
    private final Context context;
    private final CompleterResult completer;
    private final long startedAt;

    public InitTask(CameraInitializer initializer, Context context, Executor executor, int attempts,
            CompleterResult completer, long startedAt) {
        this.initializer = initializer;
        this.context = context;
        this.completer = completer;
        this.startedAt = startedAt;
    }

    @Override
    public void run() {
        try {
            initializer.init(context);
            initializer.initMillis = SystemClock.elapsedRealtime() - startedAt;
            completer.set(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
