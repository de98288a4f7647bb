package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Reads futures' outcomes. */
public class FutureResults {
    /** Waits for the future's value, not stopped by interrupts (the interrupt is kept for later). */
    public static <V> V awaitResult(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }
}
