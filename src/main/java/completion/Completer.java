package completion;

import app.task.ResultFuture;

import java.util.concurrent.Executor;

/** The setting side of a future: settles the future that it hands out, once. */
public class Completer {
    public final ResultFuture<Object> future = new ResultFuture<>();

    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable failure) {
        return future.setException(failure);
    }

    /** Runs the listener on the executor once the future is settled. */
    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }
}
