package errors;

/** Handles what a task threw where no caller can catch it. */
public final class CaptureSession {
    /** Hands the throwable to the current thread's uncaught-exception handler. */
    public static void handleException(Object context, Throwable failure) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, failure);
    }
}
