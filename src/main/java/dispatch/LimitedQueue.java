package dispatch;

import scheduler.TaskDispatcher;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Tasks waiting for a worker, and the dispatcher that runs the workers. */
public class LimitedQueue {
    public final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final TaskDispatcher dispatcher;

    public LimitedQueue(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** The next waiting task, or null when none is left. */
    public Runnable pollTask() {
        return tasks.poll();
    }
}
