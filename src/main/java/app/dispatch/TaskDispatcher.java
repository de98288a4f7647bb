/*
 * Groups several unrelated callbacks into one class. The constructor stores an owner, an integer
 * kind and a payload, and each interface method casts owner and payload to the types its callback
 * needs. Where one interface method serves several callers, kind picks the branch. Calls share no
 * state beyond these three final fields, so the caller must pair each kind with owner and payload
 * objects of the expected types; otherwise the casts throw ClassCastException.
 */
package app.dispatch;

import app.bridge.CancellableTask;
import app.bridge.CaptureTask;
import app.bridge.GuardedRunnable;
import app.bridge.MetadataBuilder;
import app.task.ResultFuture;

import app.camera.CameraControl;
import app.camera.CameraInfo;
import app.camera.CameraKey;
import app.camera.CharacteristicsWrapper;
import app.camera.ReadLock;
import app.camera.RequestContext;
import app.camera.RequestParams;
import app.camera.UseCaseListener;
import app.camera.UseCaseRegistry;

import app.util.Collections1;

import app.futures.ErrorResult;
import app.futures.Futures;
import app.futures.HeaderProvider;

import app.support.ExecutorProvider;
import app.support.ImageReaderProxy;

import app.processing.ProcessorState;
import app.processing.SurfaceProcessor;

import app.image.Checks;
import app.image.ImageFormat;

import app.session.SessionState;
import app.action.ApplyAction;
import app.video.Node;
import app.video.StreamUpdateListener;
import app.pipeline.PipelineBase;
import app.pipeline.VideoPipeline;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.JsonObjectReader;
import io.sentry.Scope;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.internal.debugmeta.c_2;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;
import io.sentry.vendor.gson.stream.JsonReader;

import app.events.EventMetadata;
import app.events.EventQuery;
import app.transport.Priority;
import app.query.QueryBuilder;

import app.concurrent.CompleterResult;
import app.concurrent.DatabaseTask;

import app.errors.ErrorKind;

import app.upload.StoreWrapper;

import app.store.EventStore;
import app.store.EventStoreCallback;
import app.store.MetadataEntry;
import app.store.StoredEvent;

import app.guard.ScopeListener;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskDispatcher implements UseCaseRegistry, DatabaseTask, SurfaceCallback, HeaderProvider, io.sentry.a0_2, io.sentry.G0_2, io.sentry.E0_2, ScopeListener, EventStoreCallback {
    // selects which of the bundled callbacks this instance performs
    public final int kind;
    /**
     * Object the callback acts on; its type depends on the method and kind, for example
     * SurfaceProcessor in applyStreamFormat or EventStore in applyQuery.
     */
    public final Object owner;
    /**
     * Extra argument captured at construction, for example the EventQuery used by applyQuery or
     * the ids to delete for kind 13 of runDatabaseTask.
     */
    public final Object payload;

    public TaskDispatcher(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void applyStreamFormat(StreamInfo info) {
        SurfaceProcessor self = (SurfaceProcessor) owner;
        // getClass throws NullPointerException if owner is null, before any state is touched.
        self.getClass();
        ImageFormat format = ImageFormat.DEFAULT;
        // YUV is chosen only when the request's capabilities support it and the stream info asks
        // for it; in every other case the default format stays.
        if (((SurfaceRequest) payload).capabilities.supportsYuv() && info.yuvRequested) {
            format = ImageFormat.YUV;
        }
        ProcessorState state = self.state;
        Checks.setFlag((AtomicBoolean) state.released, true);
        Checks.checkThread((Thread) state.thread);
        // The config is refreshed only when the format actually changes, so repeated calls with
        // the same stream info do not rebuild it.
        if ((ImageFormat) state.format != format) {
            state.format = format;
            state.refresh(state.config);
        }
    }

    @Override
    public Object applyQuery(Object arg0) {
        SQLiteDatabase db = (SQLiteDatabase) arg0;
        EventStore self = (EventStore) owner;
        // The first pass fetches up to maxEvents events for the priority named in the query.
        ArrayList events = self.queryEvents(db, (EventQuery) payload, self.limits.maxEvents);
        ArrayList subEvents;
        // The remaining priorities top up the list in enum order until the limit is met; with
        // maxEvents 50 and 30 events from the first pass, the next priority may add up to 20, and
        // once the list is full the loop stops.
        for (Priority priority : Priority.values()) {
            if (priority != ((EventQuery) payload).priority) {
                int missingEvents = self.limits.maxEvents - events.size();
                if (missingEvents <= 0) {
                    break;
                }
                // Each top-up query copies the session id and key from the original query, so only
                // the priority differs.
                QueryBuilder builder = EventQuery.builder();
                builder.setSessionId(((EventQuery) payload).sessionId);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                builder.attachment = priority;
                builder.key = ((EventQuery) payload).key;
                subEvents = self.queryEvents(db, builder.build(), missingEvents);
                events.addAll(subEvents);
            }
        }
        Map metadataMap = new HashMap();
        // Builds the filter for one metadata query covering every collected event; ids 4, 7 and 9
        // give "event_id IN (4,7,9)", because a comma follows every id except the final one.
        StringBuilder eventIdsQueryString = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            eventIdsQueryString.append(((StoredEvent) events.get(i)).id);
            boolean last = i < events.size() - 1;
            if (last) {
                eventIdsQueryString.append(',');
            }
        }
        eventIdsQueryString.append(')');
        Cursor metadataCursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, eventIdsQueryString.toString(), null, null, null, null);
        try {
            while (metadataCursor.moveToNext()) {
                long eventId = metadataCursor.getLong(0);
                // Metadata rows are grouped by event id, with the long boxed as the map key, so
                // one event can gather many name/value entries.
                Set<MetadataEntry> entries = (Set) metadataMap.get(eventId);
                if (entries == null) {
                    entries = new HashSet();
                    metadataMap.put(eventId, entries);
                }
                entries.add(new MetadataEntry(metadataCursor.getString(1), metadataCursor.getString(2)));
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            metadataCursor.close();
        }
        // ListIterator.set replaces matching events in place, keeping the order from the queries;
        // events with no metadata rows are returned unchanged.
        ListIterator<StoredEvent> eventsIterator = events.listIterator();
        while (eventsIterator.hasNext()) {
            StoredEvent event = eventsIterator.next();
            if (metadataMap.containsKey(event.id)) {
                // The builder starts from the event source's own builder, and the stored entries
                // are added on top before a new StoredEvent with the same id and payload is made.
                MetadataBuilder metadataBuilder = event.source.createBuilder();
                long eventId2 = event.id;
                Set<MetadataEntry> entries2 = (Set) metadataMap.get(eventId2);
                for (MetadataEntry metadata : entries2) {
                    metadataBuilder.add(metadata.name, metadata.value);
                }
                EventMetadata metadata2 = metadataBuilder.build();
                long id = eventId2;
                eventsIterator.set(new StoredEvent(id, event.payload, metadata2));
            }
        }
        return events;
    }

    @Override
    public void addBaggageHeaders(QueryBuilder arg0) {
        ImageReaderProxy baggage = (ImageReaderProxy) arg0.attachment;
        SentryOptions options = (SentryOptions) owner;
        // The baggage is created lazily and stored back on the builder's attachment, so later
        // calls with the same builder reuse it.
        if (baggage == null) {
            baggage = new ImageReaderProxy(options.getLogger());
            arg0.attachment = baggage;
        }
        // Values are written only while the baggage is pending; clearing the flag at the end makes
        // a second call leave them untouched.
        if (baggage.pending) {
            Scope scope = (Scope) payload;
            QueryBuilder trace = scope.propagationContext;
            User user = scope.user;
            SentryId replayId = scope.replayId;
            baggage.put("sentry-trace_id", ((SentryId) trace.traceId).toString());
            baggage.put("sentry-public_key", (String) new QueryBuilder(options.getDsn()).key);
            baggage.put("sentry-release", options.getRelease());
            baggage.put("sentry-environment", options.getEnvironment());
            // The replay id is added only when the scope holds a non-empty id.
            if (!SentryId.EMPTY_ID.equals(replayId)) {
                baggage.put("sentry-replay_id", replayId.toString());
            }
            // With no user on the scope, the segment entry is put as null.
            baggage.put("sentry-user_segment", user != null ? ImageReaderProxy.segmentOf(user) : null);
            baggage.put("sentry-transaction", null);
            baggage.put("sentry-sample_rate", null);
            baggage.put("sentry-sampled", null);
            baggage.pending = false;
        }
    }

    @Override
    public Object runDatabaseTask() {
        switch (this.kind) {
            case 13:
                EventStore self2 = (EventStore) ((StoreWrapper) this.owner).store;
                self2.getClass();
                Iterable<Long> ids = (Iterable) payload;
                // The statement is skipped for an empty id list, so no delete is compiled in that
                // case.
                if (ids.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.idList(ids);
                    self2.database().compileStatement(sql).execute();
                }
                return null;
            default:
                // Every kind other than 13 treats the payload as a map from name to id and marks
                // each event invalid under that name.
                StoreWrapper self = (StoreWrapper) this.owner;
                self.getClass();
                for (Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) payload).entrySet()) {
                    // The Integer id is widened to long for markInvalid.
                    long id = entry.getValue().intValue();
                    ErrorKind kind = ErrorKind.INVALID_PAYLOD;
                    String name = entry.getKey();
                    ((EventStore) self.store).markInvalid(id, kind, name);
                }
                return null;
        }
    }

    @Override
    public Object onSurfaceUpdate(CompleterResult result) {
        switch (this.kind) {
            case 1:
                SurfaceRequest self = (SurfaceRequest) this.owner;
                // Kind 1 publishes the result through the shared AtomicReference and returns a
                // label built from the request's hash code, for example
                // "SurfaceRequest-surface-recreation(1234)".
                self.getClass();
                ((AtomicReference) this.payload).set(result);
                int requestHashCode = self.hashCode();
                String sb = "SurfaceRequest-surface-recreation(" + requestHashCode + ")";
                return sb;
            case 5:
                PipelineBase self2 = (VideoPipeline) this.owner;
                // Kind 5 reconfigures the pipeline with an ApplyAction wrapping the result and
                // hands back the payload as is.
                self2.reconfigure(false, true, new ApplyAction(result, 0, self2));
                return this.payload;
            default:
                ((Node) this.owner).getClass();
                int hashCode = result.hashCode();
                RequestContext ctx = (RequestContext) this.payload;
                ((RequestParams) ctx.session.params).values.put("androidx.camera.video.VideoCapture.streamUpdate", Integer.valueOf(hashCode));
                // The same completion flag goes to both the listener and the guarded runnable, and
                // the runnable runs on the IO executor when the result's listeners fire.
                final AtomicBoolean isCompleted = new AtomicBoolean(false);
                StreamUpdateListener stateListener = new StreamUpdateListener(isCompleted, result, ctx);
                result.addListener(new GuardedRunnable(isCompleted, ctx, stateListener, 15), ExecutorProvider.ioExecutor());
                // The listener is registered with the session only after the result listener is
                // attached.
                ctx.session.register(stateListener);
                // The label holds the hash in hex; a hash of 255 gives
                // "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
                return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", Integer.valueOf(result.hashCode()));
        }
    }

    @Override
    public Object readJsonValue() {
        // The owner is cast only so that getClass fails fast on null; the reads all go through the
        // payload's reader.
        JsonObjectReader self = (JsonObjectReader) this.payload;
        ((ReadLock) this.owner).getClass();
        // tries each read in turn, falling back to the next on failure
        try {
            Object res = ((JsonReader) self.jsonReader).E();
            return res;
        } catch (Exception iee) {
            try {
                Object str = ((JsonReader) self.jsonReader).D();
                return str;
            } catch (Exception iae) {
                // If this third read also throws, its exception reaches the caller, and the two
                // earlier ones are discarded.
                Object str2 = ((JsonReader) self.jsonReader).F();
                return str2;
            }
        }
    }

    @Override
    public void dispatchTo(UseCaseListener arg0) {
        switch (this.kind) {
            // Both branches ignore arg0 and register the owner itself as the listener with the
            // payload registry.
            case 0:
                CaptureBuffer self = (CaptureBuffer) this.owner;
                self.getClass();
                ((UseCaseRegistry) payload).dispatchTo(self);
                break;
            default:
                c_2 self2 = (c_2) this.owner;
                self2.getClass();
                ((UseCaseRegistry) payload).dispatchTo(self2);
                break;
        }
    }

    @Override
    public void run(IScope arg0) {
        switch (this.kind) {
            case 8:
                // Kind 8 copies the scope's user and replay id into the owner and payload
                // references, so the caller can read both after the scope callback returns.
                Scope self = (Scope) arg0;
                User user = self.user;
                ((AtomicReference) this.owner).set(user);
                SentryId replayId = self.replayId;
                ((AtomicReference) this.payload).set(replayId);
                break;
            default:
                SentryGestureListener self2 = (SentryGestureListener) this.owner;
                ITransaction transaction = (ITransaction) this.payload;
                self2.getClass();
                Scope scope = (Scope) arg0;
                // The check and the set happen under the scope's transaction lock, so two
                // concurrent binds cannot both see an empty slot.
                synchronized (scope.transactionLock) {
                    if (scope.transaction == null) {
                        ((Scope) arg0).setTransaction(transaction);
                    } else {
                        // If a transaction is already bound it is kept, and only a debug message
                        // naming the rejected transaction is logged.
                        self2.options.getLogger().log(SentryLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
                    }
                }
                break;
        }
    }

    @Override
    public ResultFuture apply(Object arg0) {
        // The input value is ignored; only the camera infos captured in the payload matter.
        Void unused = (Void) arg0;
        CameraControl self = (CameraControl) this.owner;
        self.getClass();
        ArrayList cameraInfos = (ArrayList) this.payload;
        // The limits are read from the first camera info only, so an empty list throws
        // IndexOutOfBoundsException.
        CharacteristicsWrapper characteristics = ((CameraInfo) cameraInfos.get(0)).characteristics;
        CameraKey key = CameraInfo.MAX_KEY;
        Integer val = 100;
        try {
            // If the key is unsupported, get throws IllegalArgumentException and the default of
            // 100 is kept.
            val = (Integer) characteristics.get(key);
        } catch (IllegalArgumentException e) {
        }
        // A null returned by get for a supported key is not replaced by the default; it throws
        // NullPointerException here.
        Objects.requireNonNull(val);
        CharacteristicsWrapper characteristics2 = ((CameraInfo) cameraInfos.get(0)).characteristics;
        CameraKey key2 = CameraInfo.MIN_KEY;
        Integer val2 = 0;
        try {
            // The minimum falls back to 0 the same way the maximum falls back to 100.
            val2 = (Integer) characteristics2.get(key2);
        } catch (IllegalArgumentException e2) {
        }
        Objects.requireNonNull(val2);
        CancellableTask task = ((SessionState) ((CameraSession) self.session).state).task;
        // A capture task in the session state counts as a ready pipeline, so the capture is
        // wrapped in an already completed future.
        if (task != null) {
            SurfaceProcessor processor = (SurfaceProcessor) task.processor;
            return Futures.immediate(Collections1.wrap(new CaptureTask(processor, val.intValue(), val2.intValue())));
        }
        // With no task, the caller gets an ErrorResult with code 1 carrying this exception instead
        // of a CaptureTask.
        Exception e3 = new Exception("Failed to take picture: pipeline is not ready.");
        return new ErrorResult(1, e3);
    }
}
