package tasks;

/** Runs a continuation on a finished task and settles its target task with the outcome. */
public class ContinuationRunner {
    public final Continuation continuation;
    public final CompletableTask target;

    public ContinuationRunner(Continuation continuation, CompletableTask target) {
        this.continuation = continuation;
        this.target = target;
    }

    /** The caller's code that turns a finished task into a result. */
    public interface Continuation {
        Object apply(TaskHandle task) throws Exception;
    }
}
