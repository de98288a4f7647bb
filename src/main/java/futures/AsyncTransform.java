package futures;

import async.AsyncResult;

/** Turns a value into a result that arrives later. */
public interface AsyncTransform {
    AsyncResult apply(Object call);
}
