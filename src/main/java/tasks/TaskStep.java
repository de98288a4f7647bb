package tasks;

/** A step that runs after a task and passes a value on. */
public interface TaskStep {
    Object afterTask(TaskHandle task);
}
