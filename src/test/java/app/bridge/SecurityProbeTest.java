package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.dispatch.*;
import async.AsyncResult;
import completer.CancelableFuture;
import completer.CompleterResult;
import components.ComponentSpec;
import concurrent.CameraDeviceCallbacks;
import core.*;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;
import messaging.*;
import metadata.VersionEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import state.BusyState;
import surface.*;
import tasks.CompletableTask;
import v4.ReplyCallback;
import zoom.ZoomRequest;

@RunWith(RobolectricTestRunner.class)
public class SecurityProbeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static Throwable failure(Future<?> future) throws InterruptedException {
        try {
            future.get();
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    @Test
    public void onResultClearsBusyAndBindsHandler() {
        BusyState state = new BusyState();
        state.busy = true;
        DispatchAdapter adapter = new DispatchAdapter();
        adapter.handler = "handler";
        Invocation invocation = new Invocation();
        new SecurityProbe(state, 0, adapter).onResult(invocation);
        assertFalse(state.busy);
        assertEquals("handler", invocation.handler);
    }

    @Test
    public void applyBeginsStageAndFinishes() {
        CaptureStage stage = new CaptureStage();
        Finisher finisher = new Finisher();
        assertSame(stage.future(), new SecurityProbe(stage, 0, finisher).apply(null));
        assertTrue(stage.begun && finisher.finished);
    }

    @Test
    public void applyFailsFlashWaitAfterThreeSeconds() throws Exception {
        FlashControl flash = new FlashControl();
        flash.executor = Runnable::run;
        CancelableFuture slow = new CancelableFuture();
        CancelableFuture quick = new CancelableFuture();
        AsyncResult timed = new SecurityProbe(flash, 2, slow).apply(null);
        AsyncResult passed = new SecurityProbe(flash, 2, quick).apply(null);
        quick.set("lit");
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertFalse(timed.isDone());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(failure(timed) instanceof TimeoutException);
        assertEquals("lit", passed.get());
    }

    @Test
    public void applyChecksSurfaces() throws Exception {
        SurfaceHandle closed = new SurfaceHandle();
        SecurityProbe probe = new SecurityProbe(new CaptureSession(), 4, new ArrayList<>(List.of(new SurfaceHandle(), closed)));
        assertEquals("Unable to open capture session without surfaces", failure(probe.apply(List.of())).getMessage());
        assertSame(closed, ((ClosedSurfaceError) failure(probe.apply(Arrays.asList("a", null)))).handle);
        assertEquals(Arrays.asList("a", "b"), probe.apply(Arrays.asList("a", "b")).get());
    }

    @Test
    public void attachSchedulesCallsThatSettleTheCompleter() {
        FlashControl flash = new FlashControl();
        AtomicReference<Object> onDone = new AtomicReference<>();
        CompleterResult flashDone = new CompleterResult();
        assertEquals("OnScreenFlashStart", new SecurityProbe(flash, 1, onDone).attach(flashDone));
        assertFalse(flash.screenFlashOn);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flash.screenFlashOn && flashDone.future.isDone() && onDone.get() != null);

        FocusControl focus = new FocusControl();
        focus.executor = Runnable::run;
        MeteringAction action = new MeteringAction();
        CompleterResult focused = new CompleterResult();
        assertEquals("startFocusAndMetering", new SecurityProbe(focus, 3, action).attach(focused));
        assertTrue(focus.metering == action && focused.future.isDone());

        ExposureController exposure = new ExposureController();
        exposure.callbackExecutor = new CameraDeviceCallbacks(Runnable::run);
        CompleterResult zoomed = new CompleterResult();
        assertEquals("setZoomRatio", new SecurityProbe(exposure, 5, new ZoomRequest(2f)).attach(zoomed));
        assertTrue(exposure.state.equals(2f) && zoomed.future.isDone());
    }

    @Test
    public void attachInitialisesCameraOrFails() throws Exception {
        CameraInitializer initializer = new CameraInitializer();
        initializer.executor = Runnable::run;
        CompleterResult ready = new CompleterResult();
        assertEquals("CameraX initInternal", new SecurityProbe(initializer, 0, context).attach(ready));
        assertTrue(ready.future.isDone() && failure(ready.future) == null);
        assertSame(context, initializer.context);
        CompleterResult failed = new CompleterResult();
        new SecurityProbe(initializer, 0, null).attach(failed);
        assertTrue(failure(failed.future) instanceof NullPointerException);
    }

    @Test
    public void afterTaskDropsKeyAndPassesTaskOn() {
        RequestTracker tracker = new RequestTracker();
        tracker.pending.put("a", 1);
        tracker.pending.put("b", 2);
        CompletableTask task = new CompletableTask();
        assertSame(task, new SecurityProbe(tracker, 6, "a").afterTask(task));
        assertEquals(Set.of("b"), tracker.pending.keySet());
    }

    @Test
    public void onTaskDoneHandsOnIntentAndReplies() {
        CompletableTask ok = new CompletableTask();
        ok.setResult("r");
        CompletableTask bad = new CompletableTask();
        bad.setException(new IOException("boom"));
        CompletableTask canceled = new CompletableTask();
        canceled.setCanceled();
        IntentHandler handler = new IntentHandler();
        Intent intent = new Intent();
        new SecurityProbe(handler, 7, intent).onTaskDone(ok);
        assertSame(intent, handler.intent);

        List<Object> got = new ArrayList<>();
        ResultSink sink = (result, failure) -> got.add(result + "/" + failure);
        ReplyCallback reply = new ReplyCallback() {
            public void success(Object result) {
                got.add(result);
            }

            public void error(String code, String message, Object details) {
                got.add(code + "/" + message + "/" + details);
            }
        };
        new SecurityProbe(null, 9, sink).onTaskDone(ok);
        new SecurityProbe(null, 14, sink).onTaskDone(ok);
        new SecurityProbe(null, 18, sink).onTaskDone(bad);
        new SecurityProbe(null, 8, reply).onTaskDone(ok);
        new SecurityProbe(null, 8, reply).onTaskDone(bad);
        new SecurityProbe(null, 8, reply).onTaskDone(canceled);
        assertEquals(List.of("r/null", "null/null", "null/java.io.IOException: boom", "r",
                "firebase_messaging/boom/{code=unknown, message=boom}",
                "firebase_messaging/null/{code=unknown, message=An unknown error has occurred.}"), got);
    }

    private String entry(int kind) {
        ComponentLookup lookup = new ComponentLookup();
        lookup.components.put(Context.class, context);
        ComponentSpec spec = new ComponentSpec(new SecurityProbe("entry", 24, new VersionLookup(kind)));
        VersionEntry entry = (VersionEntry) new SecurityProbe("section", 0, spec).create(lookup);
        assertEquals("entry", entry.name);
        return entry.value;
    }

    @Test
    public void createMakesVersionEntries() {
        context.getApplicationInfo().targetSdkVersion = 33;
        context.getApplicationInfo().minSdkVersion = 21;
        assertEquals("33", entry(15));
        assertEquals("21", entry(16));
        assertEquals("", entry(17));
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.automotive", true);
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", entry(17));
        assertEquals("", entry(18));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "a store/x");
        assertEquals("a_store_x", entry(18));
    }
}
