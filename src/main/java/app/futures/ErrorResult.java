package app.futures;

import app.task.ResultFuture;

/** A future already failed with the exception; code tells why. */
public class ErrorResult<V> extends ResultFuture<V> {
    public ErrorResult(int code, Exception failure) {
        setException(failure);
    }
}
