package tasks;

/** Told the result of a task that succeeded (a callback that the caller hands in). */
public interface SuccessListener {
    void onSuccess(Object result);
}
