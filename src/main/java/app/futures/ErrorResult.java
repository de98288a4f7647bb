package app.futures;

import futures.SettledFuture;

/** A future already failed with the exception; the code is not kept. */
public class ErrorResult extends SettledFuture {
    public ErrorResult(int code, Exception failure) {
        super(1, failure);
    }
}
