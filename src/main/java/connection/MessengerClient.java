package connection;

import java.util.concurrent.ScheduledExecutorService;

/** Owns the service connections; their work runs on its executor. */
public class MessengerClient {
    public final ScheduledExecutorService executor;

    public MessengerClient(ScheduledExecutorService executor) {
        this.executor = executor;
    }
}
