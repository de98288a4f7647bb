package tasks;

/** Told when a task completes (a callback that the caller hands in). */
public interface CompletionListener {
    void onComplete(TaskHandle task);
}
