package app.futures;

import app.task.ResultFuture;

/** Futures that are settled when made. */
public class Futures {
    public static <V> ResultFuture<V> immediate(V value) {
        ResultFuture<V> future = new ResultFuture<>();
        future.set(value);
        return future;
    }
}
