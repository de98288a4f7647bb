package futures;

import async.AsyncResult;
import completer.CancelableFuture;

/** Futures that already hold their value. */
public final class SettledFutures {
    public static AsyncResult of(Object value) {
        CancelableFuture future = new CancelableFuture();
        future.set(value);
        return future;
    }
}
