/*
 * Queues tasks and gives the delegate one drain loop at a time. The loop polls and runs tasks in
 * arrival order until the queue is empty. The lock guards only the queue and the flag, never a
 * running task.
 */
package concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs its tasks one at a time, in the order given, on the delegate executor; a task that throws ends the run. */
public class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private final Executor delegate;
    /**
     * True while a drain is scheduled or running, so a second concurrent drain never starts and
     * order holds.
     */
    private boolean draining;

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            queue.add(task);
            if (draining) {
                return;
            }
            draining = true;
        }
        // Called outside the lock, so the delegate runs without this monitor held.
        delegate.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (this) {
                next = queue.poll();
                if (next == null) {
                    draining = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                synchronized (this) {
                    // Cleared before rethrowing, so the next execute schedules a fresh drain for
                    // the tasks still queued.
                    draining = false;
                }
                throw e;
            }
        }
    }
}
