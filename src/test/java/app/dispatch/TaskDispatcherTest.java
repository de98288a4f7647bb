/*
 * Tests TaskDispatcher, whose work is chosen by the int kind passed with its owner and argument,
 * across an SQLite event store, error-reporting scopes and baggage, a JSON reader, stream format
 * changes, surface updates, use-case registration and picture taking. The store runs on an
 * in-memory database closed after each test, and rows are inserted directly so each test controls
 * ids, priorities and metadata. Several cases use completers whose futures show whether and when
 * the work settled.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.bridge.CancellableTask;
import app.camera.*;
import app.concurrent.CompleterResult;
import app.events.EventQuery;
import app.image.ImageFormat;
import app.pipeline.VideoPipeline;
import app.processing.ProcessorState;
import app.processing.SurfaceProcessor;
import app.query.QueryBuilder;
import app.store.EventStore;
import app.store.StoredEvent;
import app.support.ImageReaderProxy;
import app.transport.Priority;
import app.upload.StoreWrapper;
import app.video.Node;
import app.video.StreamUpdateListener;
import io.sentry.*;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.internal.debugmeta.c_2;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;
import java.util.*;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    /**
     * In-memory database; with four rows inserted, the first test gets three back.
     */
    private final EventStore store = new EventStore(SQLiteDatabase.create(null), 3);
    private final EventQuery query = new EventQuery("s", Priority.DEFAULT, "k");
    private final List<String> log = new ArrayList<>();
    /**
     * The logger formats each message with its arguments after the level name, so tests can
     * compare exact log lines.
     */
    private final SentryOptions options = new SentryOptions("https://pub@o1.example.com/42", "1.0", "prod",
            (level, message, args) -> log.add(level + " " + String.format(message, args)));

    @After
    public void close() {
        // Releases the database opened for this test's instance.
        store.database().close();
    }

    /**
     * Inserts an event for session s and key k with the given priority and returns its row id.
     */
    private long event(String priority) {
        ContentValues values = new ContentValues();
        values.put("session_id", "s");
        values.put("priority", priority);
        values.put("key", "k");
        return store.database().insert("events", null, values);
    }

    private static List<Long> ids(List<StoredEvent> events) {
        return events.stream().map(e -> e.id).collect(Collectors.toList());
    }

    @Test
    public void applyQueryTopsUpFromOtherPrioritiesAndAttachesMetadata() {
        // Four events, three returned: the DEFAULT one first, then a and c; the second HIGHEST row
        // is left out.
        long a = event("VERY_LOW"), b = event("DEFAULT"), c = event("HIGHEST");
        event("HIGHEST");
        // Metadata rows pair an event id with a name and value; each event gets its own, and b,
        // which has none, gets an empty map.
        store.database().execSQL("INSERT INTO event_metadata VALUES (?, 'n', 'v'), (?, 'n', 'w')", new Object[]{c, a});
        List<StoredEvent> events = (List<StoredEvent>) new TaskDispatcher(store, 0, query).applyQuery(store.database());
        assertEquals(List.of(b, a, c), ids(events));
        assertEquals(List.of(Map.of(), Map.of("n", "w"), Map.of("n", "v")), events.stream().map(e -> e.source.values).collect(Collectors.toList()));
    }

    @Test
    public void runDatabaseTaskDeletesTheGivenEvents() {
        long a = event("DEFAULT"), b = event("DEFAULT"), c = event("DEFAULT");
        // Kind 13 over a StoreWrapper deletes exactly the listed ids.
        new TaskDispatcher(new StoreWrapper(store), 13, List.of(a, c)).runDatabaseTask();
        assertEquals(List.of(b), ids(store.queryEvents(store.database(), query, 9)));
    }

    @Test
    public void deletedEventsLeaveNoMetadataForAnEventReusingTheirId() {
        long a = event("DEFAULT");
        store.database().execSQL("INSERT INTO event_metadata VALUES (?, 'n', 'v')", new Object[]{a});
        new TaskDispatcher(new StoreWrapper(store), 13, List.of(a)).runDatabaseTask();
        // SQLite hands the emptied table's next rowid back as a, and the new event must not
        // inherit the deleted event's metadata.
        assertEquals(a, event("DEFAULT"));
        List<StoredEvent> events = (List<StoredEvent>) new TaskDispatcher(store, 0, query).applyQuery(store.database());
        assertEquals(Map.of(), events.get(0).source.values);
    }

    @Test
    public void runDatabaseTaskMarksEachNameInvalid() {
        // Kind 2 writes one invalid_entries row per map entry: the id, the reason text exactly as
        // shown, and the name.
        new TaskDispatcher(new StoreWrapper(store), 2, new HashMap<>(Map.of("x", 4, "y", 5))).runDatabaseTask();
        List<String> rows = new ArrayList<>();
        try (Cursor c = store.database().rawQuery("SELECT * FROM invalid_entries ORDER BY entry_id", null)) {
            while (c.moveToNext())
                rows.add(c.getLong(0) + " " + c.getString(1) + " " + c.getString(2));
        }
        assertEquals(List.of("4 INVALID_PAYLOD x", "5 INVALID_PAYLOD y"), rows);
    }

    @Test
    public void addBaggageHeadersFillsTheBaggage() {
        Scope scope = new Scope();
        scope.replayId = new SentryId("cd34");
        scope.user = new User("paid");
        QueryBuilder headers = new QueryBuilder();
        // Kind 0 fills the baggage on the headers' attachment: trace id from the scope, public key
        // from the DSN's user part, release and environment from options, replay id and user
        // segment from the scope, the literal null for three unset values; afterwards it is no
        // longer pending.
        new TaskDispatcher(options, 0, scope).addBaggageHeaders(headers);
        ImageReaderProxy baggage = (ImageReaderProxy) headers.attachment;
        assertEquals("{sentry-trace_id=" + scope.propagationContext.traceId
                + ", sentry-public_key=pub, sentry-release=1.0, sentry-environment=prod, sentry-replay_id=cd34, "
                + "sentry-user_segment=paid, sentry-transaction=null, sentry-sample_rate=null, sentry-sampled=null}", baggage.values.toString());
        assertFalse(baggage.pending);
    }

    @Test
    public void baggageLeavesOutAnEmptyReplayAndIsFilledOnlyOnce() {
        Scope scope = new Scope();
        scope.propagationContext.traceId = new SentryId("ab12");
        QueryBuilder headers = new QueryBuilder();
        new TaskDispatcher(options, 0, scope).addBaggageHeaders(headers);
        Map<String, String> values = ((ImageReaderProxy) headers.attachment).values;
        // Without a replay id its key is absent, while a missing user segment is present with a
        // null value.
        assertFalse(values.containsKey("sentry-replay_id"));
        assertNull(values.get("sentry-user_segment"));
        scope.propagationContext.traceId = new SentryId("ef56");
        // A second call with a new trace id leaves the already filled baggage unchanged.
        new TaskDispatcher(options, 0, scope).addBaggageHeaders(headers);
        assertEquals("ab12", values.get("sentry-trace_id"));
    }

    @Test
    public void runCapturesUserAndReplayId() {
        AtomicReference<Object> user = new AtomicReference<>(), replay = new AtomicReference<>();
        Scope scope = new Scope();
        scope.user = new User("u");
        scope.replayId = new SentryId("r");
        // Kind 8 copies the scope's user and replay id into the two references.
        new TaskDispatcher(user, 8, replay).run(scope);
        assertSame(scope.user, user.get());
        assertSame(scope.replayId, replay.get());
    }

    @Test
    public void runBindsATransactionOnlyToAScopeWithoutOne() {
        Scope scope = new Scope();
        ITransaction first = () -> "first", second = () -> "second";
        // Kind 0 with a gesture listener binds its transaction only when the scope has none; the
        // second is refused with one DEBUG log line.
        new TaskDispatcher(new SentryGestureListener(options), 0, first).run(scope);
        new TaskDispatcher(new SentryGestureListener(options), 0, second).run(scope);
        assertSame(first, scope.transaction);
        assertEquals(List.of("DEBUG Transaction 'second' won't be bound to the Scope since there's one already in there."), log);
    }

    private static Object read(String json) {
        return new TaskDispatcher(new ReadLock(), 0, new JsonObjectReader(json)).readJsonValue();
    }

    @Test
    public void readJsonValueReadsANumber() {
        // Leading space and the trailing comma are skipped, and the number comes back as an
        // Integer.
        assertEquals(12, read(" 12,"));
    }

    @Test
    public void readJsonValueFallsBackToDoubleThenStringAndFailsPastThem() {
        // Attempts go integer, then double, then string; a boolean matches none and throws
        // IllegalStateException.
        assertEquals(2.5, read("2.5"));
        assertEquals("ab", read("\"ab\""));
        assertThrows(IllegalStateException.class, () -> read("true"));
    }

    @Test
    public void readJsonValueUnescapesEveryControlCharacter() {
        // Each escape pair becomes its control character.
        assertEquals("a\r\b\f\n\tb", read("\"a\\r\\b\\f\\n\\tb\""));
    }

    private static SurfaceRequest request(boolean yuv) {
        // A request whose camera reports YUV support as given.
        return new SurfaceRequest(new CameraInfo(new CharacteristicsWrapper(Map.of(CameraInfo.YUV_KEY, yuv))));
    }

    @Test
    public void applyStreamFormatSwitchesToRequestedYuv() {
        ProcessorState state = new ProcessorState(Thread.currentThread(), "cfg");
        // State owned by the current thread: a YUV stream on a YUV-capable camera switches the
        // output format to YUV and keeps the config.
        new TaskDispatcher(new SurfaceProcessor(state), 0, request(true)).applyStreamFormat(new StreamInfo(true));
        assertEquals(ImageFormat.YUV, state.outputFormat);
        assertEquals("cfg", state.outputConfig);
    }

    @Test
    public void streamFormatNeedsSupportRefreshesOnlyOnChangeAndOnlyOnItsThread() {
        ProcessorState state = new ProcessorState(Thread.currentThread(), "cfg");
        state.format = ImageFormat.YUV;
        // Trace: the state is in YUV but the camera lacks support, so a YUV stream falls back to
        // DEFAULT; a later non-YUV stream triggers no refresh, leaving output null; state owned by
        // another thread throws.
        new TaskDispatcher(new SurfaceProcessor(state), 0, request(false)).applyStreamFormat(new StreamInfo(true));
        assertEquals(ImageFormat.DEFAULT, state.outputFormat);
        state.outputFormat = null;
        new TaskDispatcher(new SurfaceProcessor(state), 0, request(true)).applyStreamFormat(new StreamInfo(false));
        assertNull(state.outputFormat);
        TaskDispatcher other = new TaskDispatcher(new SurfaceProcessor(new ProcessorState(new Thread(), "cfg")), 0, request(true));
        assertThrows(IllegalStateException.class, () -> other.applyStreamFormat(new StreamInfo(true)));
    }

    @Test
    public void onSurfaceUpdateHandsOverTheCompleterForRecreation() {
        SurfaceRequest request = request(true);
        AtomicReference<Object> handed = new AtomicReference<>();
        CompleterResult completer = new CompleterResult();
        // Kind 1 returns a tag holding the request's hash code and hands the completer to the
        // reference.
        assertEquals("SurfaceRequest-surface-recreation(" + request.hashCode() + ")", new TaskDispatcher(request, 1, handed).onSurfaceUpdate(completer));
        assertSame(completer, handed.get());
    }

    @Test
    public void onSurfaceUpdateReconfiguresTheVideoPipeline() throws Exception {
        VideoPipeline pipeline = new VideoPipeline();
        CompleterResult completer = new CompleterResult();
        // Kind 5 returns the given tag and settles the completer with 0.
        assertEquals("tag", new TaskDispatcher(pipeline, 5, "tag").onSurfaceUpdate(completer));
        assertEquals(0, completer.future.get());
    }

    @Test
    public void onSurfaceUpdateSettlesAtTheCaptureCarryingItsTag() {
        CameraSession session = new CameraSession();
        CompleterResult completer = new CompleterResult();
        Object tag = new TaskDispatcher(new Node(), 0, new RequestContext(session)).onSurfaceUpdate(completer);
        // The tag is the listener tag plus the completer's hash in hex; a capture with a different
        // value is ignored, while one carrying the session's own parameters settles it and removes
        // the listener.
        assertEquals(String.format("%s[0x%x]", StreamUpdateListener.TAG, completer.hashCode()), tag);
        session.onCaptureCompleted(Map.of(StreamUpdateListener.TAG, completer.hashCode() + 1));
        assertFalse(completer.future.isDone());
        session.onCaptureCompleted(session.params.values);
        assertTrue(completer.future.isDone());
        assertTrue(session.listeners.isEmpty());
    }

    @Test
    public void streamUpdateCancelledBeforeItsCaptureLeavesTheSession() throws Exception {
        CameraSession session = new CameraSession();
        CompleterResult completer = new CompleterResult();
        new TaskDispatcher(new Node(), 0, new RequestContext(session)).onSurfaceUpdate(completer);
        completer.future.cancel(false);
        // Removal after cancel may happen on another thread, so the test polls for up to five
        // seconds (500 steps of 10 ms).
        for (int i = 0; i < 500 && !session.listeners.isEmpty(); i++)
            Thread.sleep(10);
        assertTrue(session.listeners.isEmpty());
    }

    @Test
    public void dispatchToForwardsTheOwner() {
        List<Object> listeners = new ArrayList<>();
        UseCaseRegistry registry = listeners::add;
        CaptureBuffer buffer = new CaptureBuffer();
        c_2 flags = new c_2();
        // Kinds 0 and 3 each register their owner with the registry; a null argument is enough.
        new TaskDispatcher(buffer, 0, registry).dispatchTo(null);
        new TaskDispatcher(flags, 3, registry).dispatchTo(null);
        assertEquals(List.of(buffer, flags), listeners);
    }

    /**
     * Takes a picture through kind 0 over one camera; ready gives the session a pipeline task.
     */
    private static Object picture(Map<CameraKey, Object> characteristics, boolean ready) throws Exception {
        CameraSession session = new CameraSession();
        if (ready)
            session.state.task = new CancellableTask("pipeline");
        ArrayList<CameraInfo> infos = new ArrayList<>(List.of(new CameraInfo(new CharacteristicsWrapper(characteristics))));
        return new TaskDispatcher(new CameraControl(session), 0, infos).apply(null).get();
    }

    @Test
    public void applyTakesAPictureWithinTheCameraRange() throws Exception {
        // The capture task takes the camera's maximum 30 and minimum 2.
        assertEquals("[CaptureTask{30, 2}]", picture(Map.of(CameraInfo.MAX_KEY, 30, CameraInfo.MIN_KEY, 2), true).toString());
    }

    @Test
    public void applyFallsBackForUnsupportedKeysAndFailsWithoutAPipeline() throws Exception {
        // Without the keys it uses 100 and 0; without a pipeline the future fails with this
        // message.
        assertEquals("[CaptureTask{100, 0}]", picture(Map.of(), true).toString());
        ExecutionException e = assertThrows(ExecutionException.class, () -> picture(Map.of(), false));
        assertEquals("Failed to take picture: pipeline is not ready.", e.getCause().getMessage());
    }
}
