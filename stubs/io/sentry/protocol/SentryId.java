// Stand-in for Sentry's event/trace id (io.sentry.protocol.SentryId): 32 hex digits, EMPTY_ID all zeros.
package io.sentry.protocol;

import java.util.UUID;

public class SentryId {
    public static final SentryId EMPTY_ID = new SentryId("00000000000000000000000000000000");
    private final String id;

    /** A new random id: 32 lower-case hex digits. */
    public SentryId() {
        this(UUID.randomUUID().toString().replace("-", ""));
    }

    public SentryId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SentryId && ((SentryId) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
