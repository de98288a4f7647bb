/*
 * Holds a single outcome that whichever setter runs first records; later setters are ignored, and
 * every method is synchronized so readers see a settled state.
 */
package tasks;

/** A task settled once with a result, a failure or a cancel; the first outcome stays. */
public class CompletableTask implements TaskHandle {
    public boolean complete;
    public boolean canceled;
    private Object result;
    private Exception exception;

    public synchronized void setResult(Object result) {
        if (!complete) {
            complete = true;
            this.result = result;
        }
    }

    public synchronized void setException(Exception exception) {
        if (!complete) {
            complete = true;
            this.exception = exception;
        }
    }

    public synchronized void setCanceled() {
        if (!complete) {
            complete = true;
            canceled = true;
        }
    }

    @Override
    public synchronized boolean succeeded() {
        // A canceled task or one holding a failure does not count as succeeded, even though
        // complete is true.
        return complete && !canceled && exception == null;
    }

    @Override
    public synchronized Object getResult() {
        // Reading the result of a failed task wraps its failure instead of returning null.
        if (exception != null)
            throw new TaskExecutionException(exception);
        return result;
    }

    @Override
    public synchronized Exception failure() {
        return exception;
    }
}
