package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.*;
import channel.*;
import dispatch.LimitedQueue;
import fonts.FontCallback;
import forwarding.TransformedFuture;
import java.util.*;
import java.util.concurrent.*;
import lifecycle.ActivityTracker;
import observe.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import pdfview.*;
import render.PagePart;
import scheduler.TaskDispatcher;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    final List<Object> got = new ArrayList<>();

    static void run(int kind, Object target, Object payload) {
        new DispatchTask(kind, target, payload, false).run();
    }

    static <V> ResultFuture<V> future() {
        return new ResultFuture<>();
    }

    @Test
    public void kind0HandsValueOrFailureToCallback() {
        ResultCallback cb = new ResultCallback() {
            public void onSuccess(Object r) { got.add(r); }
            public void onFailure(Throwable e) { got.add(e); }
        };
        ResultFuture<Object> ok = future(), bad = future(), off = future();
        Exception e = new Exception();
        ok.set("v");
        bad.setException(e);
        off.cancel(false);
        run(0, cb, ok);
        run(0, cb, bad);
        run(0, cb, off);
        assertEquals(List.of("v", e), got.subList(0, 2));
        assertTrue(got.get(2) instanceof CancellationException);
        assertEquals("DispatchTask{" + cb + "}", new DispatchTask(0, cb, ok, false).toString());
    }

    @Test
    public void kind1HandsOnlyNonNullValue() {
        ObservedValue v = new ObservedValue();
        run(1, (ValueObserver) got::add, v);
        v.value = "a";
        run(1, (ValueObserver) got::add, v);
        assertEquals(List.of("a"), got);
    }

    @Test
    public void kind2ForwardsSourceOutcome() throws Exception {
        ResultFuture<Object> ok = future(), bad = future(), off = future();
        TransformedFuture a = new TransformedFuture(ok, Runnable::run), b = new TransformedFuture(bad, Runnable::run), c = new TransformedFuture(off, Runnable::run);
        Exception e = new Exception();
        ok.set("v");
        bad.setException(e);
        off.cancel(false);
        assertEquals("v", a.get());
        assertNull(a.source);
        assertSame(e, assertThrows(ExecutionException.class, b::get).getCause());
        assertTrue(c.isCancelled());
    }

    static CompletableTask done(Object result) {
        CompletableTask t = new CompletableTask();
        t.setResult(result);
        return t;
    }

    static CompletableTask after(CompletableTask first, ContinuationRunner.Continuation c) {
        CompletableTask target = new CompletableTask();
        run(12, new ContinuationRunner(c, target), first);
        return target;
    }

    @Test
    public void kind12SettlesTargetFromContinuation() {
        assertEquals(4, after(done(2), t -> (Integer) t.getResult() * 2).getResult());
        CompletableTask off = new CompletableTask(), bad = new CompletableTask();
        off.setCanceled();
        assertTrue(after(off, t -> { throw new AssertionError(); }).canceled);
        Exception e = new Exception();
        bad.setException(e);
        assertSame(e, after(bad, TaskHandle::getResult).failure());
        TaskExecutionException wrapper = new TaskExecutionException(new Error());
        assertSame(wrapper, after(done(1), t -> { throw wrapper; }).failure());
    }

    @Test
    public void kinds13And14CallSetListeners() {
        CompletableTask t = done("r");
        run(13, new ListenerRegistration((CompletionListener) got::add), t);
        run(14, new ListenerRegistration((SuccessListener) got::add), t);
        run(14, new ListenerRegistration(null), t);
        assertEquals(List.of(t, "r"), got);
    }

    @Test
    public void kind15RunsCallableIntoTask() {
        CompletableTask ok = new CompletableTask(), bad = new CompletableTask();
        Error err = new Error();
        run(15, (Callable<Object>) () -> "x", ok);
        run(15, (Callable<Object>) () -> { throw err; }, bad);
        assertEquals("x", ok.getResult());
        assertSame(err, bad.failure().getCause());
    }

    static PagePart part(int page, boolean thumb, int order) {
        return new PagePart(page, new RectF(0, 0, 1, 1), thumb, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), order);
    }

    @Test
    public void kind11ShowsPartsAndFiresFirstRenderOnce() {
        PdfView view = new PdfView(RuntimeEnvironment.getApplication(), 1);
        view.state = 2;
        view.pdfFile = new PdfFile(5);
        ChannelPlugin plugin = new ChannelPlugin();
        plugin.channel.handler = (m, args, r) -> got.add(m + args);
        view.callbacks.renderListener = new RenderListener(plugin);
        PagePart thumb = part(0, true, 0), a = part(1, false, 1), b = part(2, false, 2);
        for (PagePart p : List.of(thumb, a, b))
            run(11, new RenderHandler(view), p);
        assertEquals(List.of("onRender{pages=5}"), got);
        assertEquals(List.of(thumb), view.cache.thumbnails);
        assertTrue(a.bitmap.isRecycled());
        assertEquals(List.of(b), new ArrayList<>(view.cache.activeParts));
        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void kind11KeepsEightThumbnailsAndRecyclesDuplicates() {
        PdfView view = new PdfView(RuntimeEnvironment.getApplication(), 1);
        List<PagePart> parts = new ArrayList<>();
        for (int i = 0; i < 10; i++)
            parts.add(part(i == 9 ? 5 : i, true, i));
        for (PagePart p : parts)
            run(11, new RenderHandler(view), p);
        assertEquals(parts.subList(2, 9), view.cache.thumbnails);
        assertTrue(parts.get(1).bitmap.isRecycled() && parts.get(9).bitmap.isRecycled());
    }

    @Test
    public void kind16RunsSixteenThenHandsWorkerBack() {
        List<Runnable> handed = new ArrayList<>();
        LimitedQueue queue = new LimitedQueue(new TaskDispatcher(handed::add));
        for (int i = 0; i < 17; i++)
            queue.tasks.add(() -> got.add(1));
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> got.add(e));
        RuntimeException boom = new RuntimeException();
        try {
            run(16, queue, (Runnable) () -> { throw boom; });
        } finally {
            thread.setUncaughtExceptionHandler(old);
        }
        assertEquals(16, got.size());
        assertSame(boom, got.get(0));
        handed.get(0).run();
        assertEquals(18, got.size());
        assertEquals(1, handed.size());
    }

    @Test
    public void kind17UnregistersTracker() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker tracker = new ActivityTracker();
        app.registerActivityLifecycleCallbacks(tracker);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        run(17, tracker, app);
        Robolectric.buildActivity(Activity.class).setup();
        assertSame(first, tracker.resumed);
    }

    @Test
    public void defaultKindHandsFontToCallback() {
        io.sentry.a1_2 request = new io.sentry.a1_2();
        request.p = (FontCallback) got::add;
        run(19, Typeface.DEFAULT, request);
        assertEquals(List.of(Typeface.DEFAULT), got);
    }
}
