package support;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Executors that the steps share. */
public final class ExecutorSource {
    /** The shared executor: the main thread. */
    public static Executor shared() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
