/*
 * Runs one sample of several dispatch paths in a single Robolectric test and prints each outcome
 * instead of asserting it. The samples are a future completed on another thread and delivered to a
 * callback, a pending-event query over an in-memory SQLite store, a camera settings summary, and a
 * debug check on an app marked debuggable. Only the store is shared between steps, and it is
 * closed at the end.
 */
package example;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.bridge.CancellableTask;
import app.bridge.SecurityProbe;
import app.dispatch.TaskDispatcher;
import app.events.EventQuery;
import app.store.EventStore;
import app.store.StoredEvent;
import app.task.DispatchTask;
import app.task.ResultCallback;
import app.task.ResultFuture;
import app.transport.Priority;
import factories.RangeSettingFactory;
import factories.SettingFactoryA;
import factories.SettingFactoryB;
import formatting.TextUtil;
import guard.CheckResult;
import guard.DebugCheck;
import settings.CameraSettings;
import settings.SettingValueFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs one job of each dispatcher and prints what came back: mvn -B -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // app.task.DispatchTask kind 0: a future settled on another thread reaches the callback.
        ResultFuture<Object> future = new ResultFuture<>();
        // The worker is not joined before run; 6 * 7 gives 42, the value onSuccess prints.
        Thread worker = new Thread(() -> future.set(6 * 7));
        worker.start();
        new DispatchTask(0, new ResultCallback() {
            public void onSuccess(Object result) {
                System.out.println("task callback: onSuccess(" + result + ")");
            }

            public void onFailure(Throwable error) {
                System.out.println("task callback: onFailure(" + error + ")");
            }
        }, future, false).run();

        // app.dispatch.TaskDispatcher.applyQuery: pending events on an in-memory SQLite store.
        EventStore store = new EventStore(SQLiteDatabase.create(null), 4);
        // The first event's row id is kept so a metadata row can refer to it.
        long first = insert(store, "HIGHEST", "a");
        insert(store, "DEFAULT", "b");
        insert(store, "DEFAULT", "c");
        insert(store, "VERY_LOW", "d");
        // Attaches an origin entry to the first event, which shows up in that event's printed
        // source values.
        store.database().execSQL("INSERT INTO event_metadata VALUES (?, 'origin', 'example')", new Object[]{first});
        StringBuilder events = new StringBuilder();
        // Queries session s1 at DEFAULT priority with key k over the store, which was created with
        // a limit of 4; each result prints as id=payload followed by its source values.
        for (Object event : (List<?>) new TaskDispatcher(store, 0, new EventQuery("s1", Priority.DEFAULT, "k")).applyQuery(store.database())) {
            StoredEvent stored = (StoredEvent) event;
            events.append(' ').append(stored.id).append('=').append(stored.payload).append(stored.source.values);
        }
        System.out.println("stored events (max 4):" + events);

        // app.bridge.DispatchTask kind 6: the summary of the camera settings at stability level 1.
        // Each factory class numbers its own settings, so a value goes under class and index.
        CameraSettings values = new CameraSettings();
        // Indexes 0, 3 and so on up to 27 give ten values per factory; each value is the class
        // name's capitals plus the index, for example SettingFactoryA at 3 gives "SFA3".
        for (Class<?> factory : List.of(SettingFactoryA.class, SettingFactoryB.class,
                RangeSettingFactory.class, SettingValueFactory.class))
            for (int index = 0; index < 30; index += 3)
                values.put(factory, index, factory.getSimpleName().replaceAll("[a-z]", "") + index);
        CancellableTask camera = new CancellableTask("Camera");
        camera.settings = values;
        // Newlines become ';' so the summary prints on one line.
        new app.bridge.DispatchTask(new TextUtil(), camera, 1,
                text -> System.out.println("camera settings summary: " + text.replace('\n', ';'))).run();

        // app.bridge.SecurityProbe kind 20: the debug check on this (debuggable) app.
        Context context = RuntimeEnvironment.getApplication();
        // Sets the debuggable flag on the app info so the check sees a debuggable app.
        context.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        DebugCheck check = new DebugCheck();
        CheckResult result = new SecurityProbe(check, 20, context).run();
        System.out.println("debug check: debug clean " + result.firstClean + ", tracer clean " + result.secondClean
                + ", " + check.findings.size() + " finding(s)");
        // Closed only after every query on the store is done.
        store.database().close();
    }

    private static long insert(EventStore store, String priority, String payload) {
        // The row carries session s1 and key k, so it matches the query above; insert returns the
        // new row id, or -1 on failure.
        ContentValues row = new ContentValues();
        row.put("session_id", "s1");
        row.put("priority", priority);
        row.put("key", "k");
        row.put("payload", payload);
        return store.database().insert("events", null, row);
    }
}
