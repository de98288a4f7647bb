package tasks;

/** The read side of a task: whether it succeeded, its result, or its failure. */
public interface TaskHandle {
    boolean succeeded();

    /** The result; throws TaskExecutionException wrapping the failure of a failed task. */
    Object getResult();

    default Object outcome() {
        return getResult();
    }

    Exception failure();
}
