package concurrent;

import app.task.PendingResult;
import app.task.ResultFuture;
import async.AsyncResult;
import completer.CancelableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Futures that follow other futures. */
public final class FutureChains {
    /** A new future that settles as source does. */
    public static AsyncResult wrap(PendingResult<?> source) {
        CancelableFuture future = new CancelableFuture();
        forward(source, future, Runnable::run);
        return future;
    }

    /** Once source is done, settles target the same way, on the executor. */
    public static void forward(PendingResult<?> source, ResultFuture<Object> target, Executor executor) {
        source.addListener(() -> {
            try {
                target.set(source.get());
            } catch (ExecutionException e) {
                target.setException(e.getCause());
            } catch (Exception e) {
                target.cancel(false);
            }
        }, executor);
    }
}
