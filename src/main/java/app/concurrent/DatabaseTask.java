package app.concurrent;

/** A step that works on the event store's database. */
public interface DatabaseTask {
    Object runDatabaseTask();
}
