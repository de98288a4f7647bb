package app.support;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The shared executors. */
public class ExecutorProvider {
    private static final Executor IO = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "io");
        thread.setDaemon(true);
        return thread;
    });

    /** For blocking work; its threads don't keep the process alive. */
    public static Executor ioExecutor() {
        return IO;
    }
}
