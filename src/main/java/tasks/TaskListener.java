package tasks;

/** Told when a task is done. */
public interface TaskListener {
    void onTaskDone(TaskHandle task);
}
