package app.task;

/**
 * Callback interface for asynchronous operations to report success or failure.
 */
public interface ResultCallback {
    /**
     * Called when the operation completes successfully.
     *
     * @param result The result of the operation.
     */
    void onSuccess(Object result);

    /**
     * Called when the operation fails.
     *
     * @param error The error that occurred.
     */
    void onFailure(Throwable error);
}
