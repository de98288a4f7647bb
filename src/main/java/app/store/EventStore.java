package app.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.errors.ErrorKind;
import app.events.EventMetadata;
import app.events.EventQuery;

import java.util.ArrayList;
import java.util.Collections;

/** Stores the pending events, their metadata and the entries set aside as invalid, in SQLite. */
public class EventStore {
    /** The limits of a load. */
    public static class Limits {
        public final int maxEvents;

        Limits(int maxEvents) {
            this.maxEvents = maxEvents;
        }
    }

    public final Limits limits;
    private final SQLiteDatabase db;

    /** Creates the tables that are missing; an event's metadata is deleted with the event. */
    public EventStore(SQLiteDatabase db, int maxEvents) {
        this.db = db;
        limits = new Limits(maxEvents);
        db.execSQL("PRAGMA foreign_keys = ON");
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, session_id TEXT, priority TEXT, key TEXT, payload TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS event_metadata (event_id INTEGER REFERENCES events(_id) ON DELETE CASCADE, name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS invalid_entries (entry_id INTEGER, kind TEXT, name TEXT)");
    }

    public SQLiteDatabase database() {
        return db;
    }

    /** At most limit events of the query, oldest first, each with empty metadata. */
    public ArrayList<StoredEvent> queryEvents(SQLiteDatabase db, EventQuery query, int limit) {
        ArrayList<StoredEvent> events = new ArrayList<>();
        try (Cursor cursor = db.query("events", new String[]{"_id", "payload"}, "session_id = ? AND priority = ? AND key = ?",
                new String[]{query.sessionId, query.priority.name(), query.key}, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext())
                events.add(new StoredEvent(cursor.getLong(0), cursor.getString(1), new EventMetadata(Collections.emptyMap())));
        }
        return events;
    }

    /** Renders the ids as an SQL list, e.g. "(1,2,3)". */
    public static String idList(Iterable<Long> ids) {
        StringBuilder list = new StringBuilder("(");
        for (Long id : ids)
            list.append(list.length() > 1 ? "," : "").append(id);
        return list.append(')').toString();
    }

    /** Records that the entry was set aside, and why. */
    public void markInvalid(long id, ErrorKind kind, String name) {
        db.execSQL("INSERT INTO invalid_entries (entry_id, kind, name) VALUES (?, ?, ?)", new Object[]{id, kind.name(), name});
    }
}
