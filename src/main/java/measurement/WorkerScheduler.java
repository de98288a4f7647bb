package measurement;

import android.os.Handler;
import android.os.Looper;

import preconditions.Preconditions;

/** Knows the runtime's worker thread, the one its components run on, and runs tasks there. */
public class WorkerScheduler extends RuntimeComponent {
    private final Handler worker;

    public WorkerScheduler(SentryOptionsHolder owner, Looper worker) {
        super(owner);
        this.worker = new Handler(worker);
    }

    /** Runs the task later on the worker thread. */
    public void runOnWorker(Runnable task) {
        worker.post(task);
    }

    @Override
    public void checkOnWorker() {
        Preconditions.checkState("Call expected from worker thread", worker.getLooper().isCurrentThread());
    }
}
