/*
 * Wraps a source future. At construction, a DispatchTask is registered to run on the given
 * executor once the source settles. Every read, wait or listener here is served by the completer's
 * own future.
 */
package forwarding;

import app.task.DispatchTask;
import app.task.PendingResult;

import completion.Completer;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A future that takes a source future's outcome through its completer once the source settles. */
public class TransformedFuture implements PendingResult<Object> {
    /**
     * Owns the future that every query method reads, so this object's outcome is whatever settles
     * it.
     */
    public final Completer completer = new Completer();
    /**
     * Public and not final. cancel passes the cancellation on only while it is non-null.
     */
    public PendingResult<?> source;

    public TransformedFuture(PendingResult<?> source, Executor executor) {
        this.source = source;
        source.addListener(new DispatchTask(2, this, source, false), executor);
    }

    /** Cancels this future and the source it still waits on. */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // This future is cancelled first, so its result is what cancel returns even when the
        // source's cancel returns false.
        boolean cancelled = completer.future.cancel(mayInterruptIfRunning);
        PendingResult<?> waiting = source;
        if (waiting != null)
            waiting.cancel(mayInterruptIfRunning);
        return cancelled;
    }

    @Override
    public boolean isCancelled() {
        return completer.future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return completer.future.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return completer.future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return completer.future.get(timeout, unit);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        completer.future.addListener(listener, executor);
    }
}
