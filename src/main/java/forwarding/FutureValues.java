package forwarding;

import futures.FutureResults;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** FutureResults under the name its callers here use. */
public class FutureValues extends FutureResults {
    public static <V> V awaitValue(Future<V> future) throws ExecutionException {
        return awaitResult(future);
    }
}
