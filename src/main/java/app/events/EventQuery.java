package app.events;

import app.query.QueryBuilder;
import app.transport.Priority;

/** Selects the stored events of one session, priority and key. */
public class EventQuery {
    public final String sessionId;
    public final Priority priority;
    public final String key;

    public EventQuery(String sessionId, Priority priority, String key) {
        this.sessionId = sessionId;
        this.priority = priority;
        this.key = key;
    }

    public static QueryBuilder builder() {
        return new QueryBuilder();
    }
}
