package app.futures;

import app.task.ResultFuture;

/** Turns an input into a future of its result. */
public interface HeaderProvider {
    ResultFuture<?> apply(Object input);
}
