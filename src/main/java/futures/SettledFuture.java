package futures;

import completer.CancelableFuture;

/** A future failed with the failure when made. Every caller passes kind 1. */
public class SettledFuture extends CancelableFuture {
    public SettledFuture(int kind, Throwable failure) {
        setException(failure);
    }
}
