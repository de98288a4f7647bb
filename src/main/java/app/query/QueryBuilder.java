package app.query;

import app.events.EventQuery;
import io.sentry.protocol.SentryId;

import java.net.URI;

/**
 * Builds an event query (attachment holds its priority); also stands for a parsed DSN (key is its
 * public key), a propagation context (traceId) and a header set (attachment holds its baggage).
 */
public class QueryBuilder {
    public Object attachment;
    public String key;
    public SentryId traceId;
    private String sessionId;

    public QueryBuilder() {
    }

    /** Reads the public key from a DSN such as "https://key@host/1". */
    public QueryBuilder(String dsn) {
        String userInfo = URI.create(dsn).getUserInfo();
        key = userInfo == null ? null : userInfo.split(":")[0];
    }

    public QueryBuilder setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public EventQuery build() {
        return new EventQuery(sessionId, (app.transport.Priority) attachment, key);
    }
}
