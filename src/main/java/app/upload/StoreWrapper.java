package app.upload;

import app.store.EventStore;

/** The uploader's handle on the event store. */
public class StoreWrapper {
    public final EventStore store;

    public StoreWrapper(EventStore store) {
        this.store = store;
    }
}
