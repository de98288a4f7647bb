package app.bridge;

import async.AsyncResult;
import completer.CancelableFuture;

/** A stage of a capture: begun once, its future settled when the capture is done. */
public class CaptureStage {
    public boolean begun;
    private final CancelableFuture result = new CancelableFuture();

    public void begin() {
        begun = true;
    }

    public AsyncResult future() {
        return result;
    }

    /** The end of the capture: settles the future with its result, or with its failure if any. */
    public void onCaptureCompleted(Object captured, Throwable failure) {
        if (failure != null)
            result.setException(failure);
        else
            result.set(captured);
    }
}
