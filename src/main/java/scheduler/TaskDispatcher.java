package scheduler;

import dispatch.LimitedQueue;

import java.util.concurrent.Executor;

/** Runs the workers of limited queues on its executor. */
public class TaskDispatcher {
    private final Executor executor;

    public TaskDispatcher(Executor executor) {
        this.executor = executor;
    }

    public void dispatch(LimitedQueue queue, Runnable worker) {
        executor.execute(worker);
    }
}
