package app.store;

/** A step run with the event store's open database. */
public interface EventStoreCallback {
    Object applyQuery(Object db);
}
