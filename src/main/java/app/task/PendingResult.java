package app.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A result that arrives later: a Future that also runs listeners once it is done. */
public interface PendingResult<V> extends Future<V> {
    void addListener(Runnable listener, Executor executor);
}
