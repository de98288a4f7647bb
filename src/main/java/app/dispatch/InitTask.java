package app.dispatch;

import android.content.Context;
import android.os.SystemClock;
import completer.CompleterResult;

import java.util.concurrent.Executor;

/**
 * Initialises the camera, then settles the completer; a failure is tried again on the executor
 * while attempts are left, and then fails the completer. The time is taken from startedAt.
 */
public class InitTask implements Runnable {
    private final CameraInitializer initializer;
    private final Context context;
    private final Executor executor;
    private final int attempts;
    private final CompleterResult completer;
    private final long startedAt;

    public InitTask(CameraInitializer initializer, Context context, Executor executor, int attempts, CompleterResult completer, long startedAt) {
        this.initializer = initializer;
        this.context = context;
        this.executor = executor;
        this.attempts = attempts;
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
            if (attempts > 1) {
                executor.execute(new InitTask(initializer, context, executor, attempts - 1, completer, startedAt));
            } else {
                completer.setException(e);
            }
        }
    }
}
