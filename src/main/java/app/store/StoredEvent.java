package app.store;

import app.events.EventMetadata;

/** An event read from the store, with its metadata (source). */
public class StoredEvent {
    public final long id;
    public final String payload;
    public final EventMetadata source;

    public StoredEvent(long id, String payload, EventMetadata source) {
        this.id = id;
        this.payload = payload;
        this.source = source;
    }
}
