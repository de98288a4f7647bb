package measurement;

import preconditions.Preconditions;

/** Knows the runtime's worker thread, the one its components run on. */
public class WorkerScheduler extends RuntimeComponent {
    private final Thread worker;

    public WorkerScheduler(SentryOptionsHolder owner, Thread worker) {
        super(owner);
        this.worker = worker;
    }

    @Override
    public void checkOnWorker() {
        Preconditions.checkState("Call expected from worker thread", Thread.currentThread() == worker);
    }
}
