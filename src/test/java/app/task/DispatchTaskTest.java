/*
 * Exercises DispatchTask under Robolectric, one test per dispatch kind: each test builds a target
 * and payload, runs a task of that kind at once on the calling thread through run(), and checks
 * what reached the got list, the log tags or the shadows. JUnit makes a fresh instance per test,
 * so every test gets its own got list, its own runtime rt started on the main looper, and that
 * runtime's ServiceClient. Tests that need a background looper call onWorker() and then drive it
 * with idle(). Remote and Direct stand in for a binder peer and a scheduled executor so calls
 * finish inline.
 */
package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import binder.*;
import channel.*;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import connection.*;
import dispatch.*;
import forwarding.*;
import io.sentry.internal.debugmeta.c_2;
import java.util.*;
import java.util.concurrent.*;
import lifecycle.*;
import measurement.*;
import observe.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import pdfview.*;
import render.*;
import scheduler.*;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    /**
     * Every callback argument lands here in arrival order, and the tests compare whole lists, so
     * order is part of each expectation.
     */
    final List<Object> got = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    final ComponentName name = new ComponentName(app, "m.S");
    final SentryOptionsHolder rt = runtime(Looper.getMainLooper());
    final HandlerThread worker = new HandlerThread("w");
    /**
     * Field initializers run in declaration order, so rt has been built and started before its
     * service client is read here.
     */
    final ServiceClient client = rt.getServiceClient();
    final AppMeasurementDynamiteService entry = new AppMeasurementDynamiteService();

    { entry.l = rt; }

    /**
     * Builds a runtime on the given looper with an intent naming the test component, and starts it
     * before returning.
     */
    SentryOptionsHolder runtime(Looper looper) {
        SentryOptionsHolder r = new SentryOptionsHolder(app, looper, new Intent().setComponent(name));
        r.start();
        return r;
    }

    /** A runtime whose worker is its own thread; idle() runs what was handed to it. */
    SentryOptionsHolder onWorker() {
        // A Thread may be started only once, so onWorker can be called at most once per test;
        // getLooper then waits until the worker's looper exists.
        worker.start();
        return runtime(worker.getLooper());
    }

    void idle() {
        // Robolectric's shadow runs every task due on the worker looper; the service tests
        // alternate this with idling the main looper.
        shadowOf(worker.getLooper()).idle();
    }

    /**
     * The task runs on the calling thread, so its effects are visible as soon as run returns.
     */
    static void run(int kind, Object target, Object payload) {
        new DispatchTask(kind, target, payload, false).run();
    }

    /** A remote service in this process. */
    static class Remote extends Binder {
        /**
         * Parcelled back as the reply; null makes the caller read a null response.
         */
        final Bundle answer;
        boolean dead; Object sent;

        Remote(Bundle answer) { this.answer = answer; }

        protected boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
            // Throwing before reading makes the caller see the remote as dead, with "gone" as the
            // message that shows up in the logs.
            if (dead)
                throw new DeadObjectException("gone");
            // Code 1 must carry the referrer descriptor and any other code the measurement one, or
            // enforceInterface rejects the call.
            in.enforceInterface(code == 1 ? ReferrerService.DESCRIPTOR : MeasurementService.DESCRIPTOR);
            // For code 10 the long and three strings are joined, so ScreenInfo(3, "n", "c") plus
            // the package name gives "3nc" followed by that name.
            sent = code == 1 ? ParcelHelper.readParcelable(in, Bundle.CREATOR).getString("package_name") : code == 10 ? in.readLong() + in.readString() + in.readString() + in.readString() : null;
            // The reply holds the no-exception marker and then the answer, in that order.
            out.writeNoException();
            ParcelHelper.writeParcelable(out, answer);
            return true;
        }
    }

    /**
     * Runs every execute and schedule at once on the caller; schedule records the requested delay
     * and returns null instead of a future.
     */
    static class Direct extends ScheduledThreadPoolExecutor {
        final List<Long> delays = new ArrayList<>();
        Direct() { super(0); }
        public void execute(Runnable r) { r.run(); }
        public ScheduledFuture<?> schedule(Runnable r, long delay, TimeUnit u) { delays.add(delay); r.run(); return null; }
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    /**
     * Null gives a cancelled future, an Exception a failed one, and anything else a value; for
     * example settled("v") succeeds with "v".
     */
    static ResultFuture<Object> settled(Object v) {
        ResultFuture<Object> f = new ResultFuture<>();
        if (v == null)
            f.cancel(false);
        else if (v instanceof Exception)
            f.setException((Exception) v);
        else
            f.set(v);
        return f;
    }

    @Test
    public void kind0Callback() {
        ResultCallback cb = new ResultCallback() {
            public void onSuccess(Object r) { got.add(r); }
            public void onFailure(Throwable e) { got.add(e); }
        };
        Exception e = new Exception();
        run(0, cb, settled("v"));
        run(0, cb, settled(e));
        // The failure reaches onFailure as the same exception object, not wrapped.
        assertEquals(List.of("v", e), got);
        assertEquals("DispatchTask{" + cb + "}", new DispatchTask(0, cb, null, false).toString());
    }

    @Test
    public void kind1Observer() {
        // While value is unset, the first run delivers nothing; once it is "a", the observer gets
        // it once.
        ObservedValue v = new ObservedValue();
        run(1, (ValueObserver) got::add, v);
        v.value = "a";
        run(1, (ValueObserver) got::add, v);
        assertEquals(List.of("a"), got);
    }

    @Test
    public void kind2Forward() throws Exception {
        Exception e = new Exception();
        // Runnable::run makes the transform complete inline, so get returns right away and source
        // is already null.
        TransformedFuture a = new TransformedFuture(settled("v"), Runnable::run), b = new TransformedFuture(settled(e), Runnable::run);
        assertEquals("v", a.get());
        assertNull(a.source);
        assertSame(e, assertThrows(ExecutionException.class, b::get).getCause());
        // A cancelled source leaves the transformed future cancelled too.
        assertTrue(new TransformedFuture(settled(null), Runnable::run).isCancelled());
    }

    /**
     * Kind 12 runs the continuation over first and settles the fresh target, which is returned to
     * the caller.
     */
    static CompletableTask after(CompletableTask first, ContinuationRunner.Continuation c) {
        CompletableTask target = new CompletableTask();
        run(12, new ContinuationRunner(c, target), first);
        return target;
    }

    @Test
    public void kind12Continuation() {
        CompletableTask two = new CompletableTask(), off = new CompletableTask(), bad = new CompletableTask();
        Exception e = new Exception();
        two.setResult(2);
        off.setCanceled();
        bad.setException(e);
        assertEquals(4, after(two, t -> (Integer) t.getResult() * 2).getResult());
        // A cancelled first task skips the continuation, because the AssertionError would
        // otherwise fail the test, and the target is marked canceled.
        assertTrue(after(off, t -> { throw new AssertionError(); }).canceled);
        // getResult on a failed task rethrows, and the target keeps e itself.
        assertSame(e, after(bad, TaskHandle::getResult).failure());
        TaskExecutionException wrapper = new TaskExecutionException(new Error());
        // A TaskExecutionException thrown by the continuation is stored as-is, not unwrapped to
        // its Error cause.
        assertSame(wrapper, after(two, t -> { throw wrapper; }).failure());
    }

    @Test
    public void kinds13To15Tasks() {
        CompletableTask t = new CompletableTask(), bad = new CompletableTask(), off = new CompletableTask();
        Error err = new Error();
        run(15, (Callable<Object>) () -> "r", t);
        run(15, (Callable<Object>) () -> { throw err; }, bad);
        off.setCanceled();
        // A success listener on a failed or canceled task adds nothing to got.
        for (CompletableTask failed : List.of(bad, off))
            run(14, new ListenerRegistration((SuccessListener) got::add), failed);
        run(13, new ListenerRegistration((CompletionListener) got::add), t);
        run(14, new ListenerRegistration((SuccessListener) got::add), t);
        // The completion listener receives the task itself and the success listener its result,
        // giving [t, "r"].
        assertEquals(List.of(t, "r"), got);
        // An Error from the callable ends up as the cause of the stored failure.
        assertSame(err, bad.failure().getCause());
    }

    @Test
    public void kind11Render() {
        PdfView view = new PdfView(app, 1);
        view.state = 2;
        view.pdfFile = new PdfFile(5);
        ChannelPlugin plugin = new ChannelPlugin();
        // Records the method name joined with the argument text, which gives "onRender{pages=5}".
        plugin.channel.handler = (m, args, r) -> got.add(m + args);
        view.callbacks.renderListener = new RenderListener(plugin);
        List<PagePart> parts = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Part 9 is given page 5, the file's page count, and only parts 0 to 9 are flagged as
            // thumbnails.
            parts.add(new PagePart(i == 9 ? 5 : i, new RectF(), i < 10, Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8), i));
            run(11, new RenderHandler(view), parts.get(i));
        }
        // Across twelve parts, the render listener fires once, thumbnails keep parts 1 to 8, the
        // bitmaps of parts 0, 9 and 10 are recycled, and part 11 is the one active part.
        assertEquals(List.of("onRender{pages=5}"), got);
        assertEquals(parts.subList(1, 9), view.cache.thumbnails);
        for (int i : new int[] {0, 9, 10})
            assertTrue(parts.get(i).bitmap.isRecycled());
        assertEquals(List.of(parts.get(11)), new ArrayList<>(view.cache.activeParts));
        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void kind16Worker() throws Exception {
        List<Runnable> handed = new ArrayList<>();
        LimitedQueue queue = new LimitedQueue(new TaskDispatcher(handed::add));
        for (int i = 0; i < 17; i++)
            queue.tasks.add(() -> got.add(1));
        RuntimeException boom = new RuntimeException();
        // The payload throws boom, which escapes run on the worker thread and reaches the uncaught
        // handler.
        Thread worker = new Thread(() -> run(16, queue, (Runnable) () -> { throw boom; }));
        worker.setUncaughtExceptionHandler((t, e) -> got.add(e));
        worker.start();
        // join makes the worker's writes to got visible here.
        worker.join();
        // Trace: 16 entries are boom followed by 15 queued tasks; the single Runnable handed to
        // the dispatcher then runs the last 2, giving 18, which accounts for all 17 queued tasks.
        assertEquals(16, got.size());
        assertSame(boom, got.get(0));
        handed.get(0).run();
        assertEquals(18, got.size());
        assertEquals(1, handed.size());
    }

    @Test
    public void kind17Unregister() {
        ActivityTracker tracker = new ActivityTracker();
        app.registerActivityLifecycleCallbacks(tracker);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // After kind 17, the second activity's resume is not recorded, so resumed stays the first
        // activity.
        run(17, tracker, app);
        Robolectric.buildActivity(Activity.class).setup();
        assertSame(first, tracker.resumed);
    }

    @Test
    public void defaultKindFont() {
        io.sentry.a1_2 request = new io.sentry.a1_2();
        request.p = (fonts.FontCallback) got::add;
        // Kind 19 hands the target typeface to the callback stored on the request.
        run(19, Typeface.DEFAULT, request);
        assertEquals(List.of(Typeface.DEFAULT), got);
    }

    @Test
    public void kind3Referrer() {
        Remote remote = new Remote(null);
        ReferrerRequest request = new ReferrerRequest(new ReferrerReader(rt), "p.k");
        // The remote answers with a null bundle, so the first run logs a null response and throws;
        // after the remote is set dead, the DeadObjectException message is logged and the run
        // throws again.
        DispatchTask task = new DispatchTask(request, new ReferrerServiceProxy(remote), request);
        assertThrows(IllegalStateException.class, task::run);
        assertEquals("p.k", remote.sent);
        remote.dead = true;
        assertThrows(IllegalStateException.class, task::run);
        assertEquals(List.of("Install Referrer Service returned a null response", "Exception occurred while retrieving the Install Referrer: gone"), logs("FA"));
    }

    @Test
    public void kind4ServiceCall() {
        Remote remote = new Remote(new Bundle());
        shadowOf(app).setComponentNameAndServiceForBindService(name, remote);
        entry.l = onWorker();
        // The call is issued from the worker thread, so the callback records the worker's looper
        // as the one it ran on.
        entry.l.scheduler.runOnWorker(() -> run(4, entry, (binder.RemoteCallback) b -> Collections.addAll(got, b, Looper.myLooper())));
        // Worker, main, then worker again: the call is queued on the worker, the binding completes
        // on the main looper, and the reply is handled back on the worker.
        idle();
        shadowOf(Looper.getMainLooper()).idle();
        idle();
        assertNotNull(got.get(0));
        assertSame(worker.getLooper(), got.get(1));
    }

    @Test
    public void kinds5And6Upload() {
        c_2 first = new c_2();
        // Kind 5 with true leaves collection_enabled set in the measurement preferences.
        run(5, rt.uploadHolder, true);
        run(6, entry, first);
        // Setting the same interceptor twice is accepted; a different one throws, and null clears
        // it.
        run(6, entry, first);
        assertEquals("EventInterceptor already set.", assertThrows(IllegalStateException.class, () -> run(6, entry, new c_2())).getMessage());
        assertSame(first, rt.uploadHolder.eventInterceptor);
        run(6, entry, null);
        assertNull(rt.uploadHolder.eventInterceptor);
        assertTrue(app.getSharedPreferences("measurement", 0).getBoolean("collection_enabled", false));
    }

    @Test
    public void kind7Screen() {
        // With no service bound, nothing is sent and only the first failure message is logged.
        run(7, client, null);
        Remote remote = new Remote(null);
        client.service = new MeasurementService(remote);
        run(7, client, new ScreenInfo(3, "n", "c"));
        assertEquals("3nc" + app.getPackageName(), remote.sent);
        remote.dead = true;
        // The dead remote counts no call, so callsSent stays 1, and the DeadObjectException text
        // is logged.
        run(7, client, null);
        assertEquals(1, client.callsSent);
        assertEquals(List.of("Failed to send current screen to service", "Failed to send current screen to the service: android.os.DeadObjectException: gone"), logs("FA"));
    }

    @Test
    public void kinds8And9Reconnect() {
        ServiceClient client = onWorker().getServiceClient();
        Direct executor = new Direct();
        client.reconnectExecutor = executor;
        client.service = new MeasurementService(new Binder());
        // Two disconnect notices, then an idle on the worker, leave the service cleared.
        client.connection.onServiceDisconnected(name);
        client.connection.onServiceDisconnected(name);
        idle();
        assertNull(client.service);
        client.owner.config.values.put(ExperimentFlags.DELAYED_RECONNECT, true);
        // With delayed reconnect on, status 7777 schedules a reconnect using the 500 ms default
        // and status 1 schedules none; once the delay flag is 900, that value is used.
        run(9, client.connection, new result.ConnectionStatus(7777));
        run(9, client.connection, new result.ConnectionStatus(1));
        client.owner.config.values.put(ExperimentFlags.RECONNECT_DELAY, 900L);
        run(9, client.connection, new result.ConnectionStatus(7777));
        assertEquals(List.of(500L, 900L), executor.delays);
        assertEquals(4, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void kind10Job() {
        UploadJobService service = Robolectric.setupService(UploadJobService.class);
        // Kind 10 finishes the job on the service it wraps.
        run(10, null, new jobs.JobServiceHelper(service));
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void kind18AttachBinder() {
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), m -> got.add(m.what)));
        ServiceConnectionState ok = new ServiceConnectionState(new MessengerClient(new Direct())), none = new ServiceConnectionState(null), bad = new ServiceConnectionState(null);
        ok.pending.add(Message.obtain(null, 5));
        // A messenger binder attaches, the pending message 5 is delivered, and the state becomes
        // 2.
        run(18, messenger.getBinder(), ok);
        run(18, null, none);
        // A null binder and a plain Binder without a descriptor both leave state 0, each logging
        // its own failure message.
        run(18, new Binder(), bad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5), got);
        assertEquals(List.of(2, 0, 0), List.of(ok.state, none.state, bad.state));
        assertEquals(List.of("Connection failed (0): Null service connection", "Connection failed (0): Invalid interface descriptor: null"), logs("ServiceConnection"));
    }
}
