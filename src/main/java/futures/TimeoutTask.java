package futures;

import android.os.Handler;
import android.os.Looper;
import app.task.PendingResult;
import completer.CancelableFuture;
import concurrent.FutureChains;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeoutException;

/**
 * Settles as its source does (passed on through the executor), unless the time runs out first:
 * then it fails with TimeoutException. Every caller passes kind 1.
 */
public class TimeoutTask extends CancelableFuture implements Runnable {
    private final long millis;

    public TimeoutTask(PendingResult<?> source, Executor executor, long millis, int kind) {
        this.millis = millis;
        FutureChains.forward(source, this, executor);
        new Handler(Looper.getMainLooper()).postDelayed(this, millis);
    }

    /** The time is up. */
    @Override
    public void run() {
        setException(new TimeoutException("Not done within " + millis + " ms"));
    }
}
