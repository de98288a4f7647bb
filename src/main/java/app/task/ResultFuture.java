/*
 * All state is guarded by the future's own monitor: settle flips done once and wakes threads
 * blocked in either get, and addListener decides under that lock whether to queue a listener or
 * run it now.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future settled once, by set, setException or cancel; later calls change nothing. Listeners
 * added before it settles run when it does, on their executors; later ones run at once.
 */
public class ResultFuture<V> implements PendingResult<V> {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private V value;
    private Throwable failure;

    public boolean set(V value) {
        return settle(value, null, false);
    }

    public boolean setException(Throwable failure) {
        return settle(null, failure, false);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return settle(null, null, true);
    }

    /**
     * The first caller to find done false wins and returns true; listeners are copied and cleared
     * under the lock but run after it is released, so no executor is called while the monitor is
     * held.
     */
    private boolean settle(V value, Throwable failure, boolean cancelled) {
        List<Runnable> toRun;
        synchronized (this) {
            if (done)
                return false;
            this.value = value;
            this.failure = failure;
            this.cancelled = cancelled;
            done = true;
            notifyAll();
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun)
            listener.run();
        return true;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (!done)
            wait();
        return outcome();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed once, so spurious wakeups don't stretch the wait; a timeout of 0
        // on an unsettled future throws TimeoutException at once.
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long left = end - System.nanoTime();
            if (left <= 0)
                throw new TimeoutException();
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return outcome();
    }

    private V outcome() throws ExecutionException {
        // Cancellation is checked first; cancel leaves failure and value null.
        if (cancelled)
            throw new CancellationException();
        if (failure != null)
            throw new ExecutionException(failure);
        return value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Running this wrapper only submits the listener to its executor.
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            // Checking done under the lock means a concurrent settle either finds this listener in
            // the list or has already finished, so it is never lost.
            if (!done) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }
}
