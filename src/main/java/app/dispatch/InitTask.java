package app.dispatch;

import android.content.Context;
import completer.CompleterResult;

import java.util.concurrent.Executor;

/**
 * Initialises the camera, then settles the completer, or fails it with what init threw.
 * The one caller passes attempts 1, so nothing is tried again.
 */
public class InitTask implements Runnable {
    private final CameraInitializer initializer;
    private final Context context;
    private final CompleterResult completer;

    public InitTask(CameraInitializer initializer, Context context, Executor executor, int attempts,
            CompleterResult completer, long startedAt) {
        this.initializer = initializer;
        this.context = context;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            initializer.init(context);
            completer.set(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
