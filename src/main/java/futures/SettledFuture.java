package futures;

import completer.CancelableFuture;

/** A future settled when made: kind 1 failed with the failure, other kinds cancelled. */
public class SettledFuture extends CancelableFuture {
    public SettledFuture(int kind, Throwable failure) {
        if (kind == 1) {
            setException(failure);
        } else {
            cancel(false);
        }
    }
}
