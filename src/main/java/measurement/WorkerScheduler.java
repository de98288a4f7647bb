package measurement;

/** Knows the runtime's worker thread, the one its components run on. */
public class WorkerScheduler extends RuntimeComponent {
    private final Thread worker;

    public WorkerScheduler(SentryOptionsHolder owner, Thread worker) {
        super(owner);
        this.worker = worker;
    }

    @Override
    public void checkOnWorker() {
        if (Thread.currentThread() != worker)
            throw new IllegalStateException("Call expected from worker thread");
    }
}
