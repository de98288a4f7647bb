/*
 * Tests SecurityProbe, whose behaviour is chosen by the int kind in its constructor and reached
 * through one of several entry points: onResult, apply, attach, afterTask, onTaskDone, create and
 * run. The apply and attach cases check camera work that settles futures or completers, the
 * onTaskDone cases check how a finished CompletableTask becomes callbacks, create builds version
 * entries from app and device data, and run drives the check classes, whose findings accumulate on
 * the check object across runs. Robolectric's package manager shadow and main looper let each case
 * set installed packages, features and elapsed time.
 */
package app.bridge;

import static guard.EnvironmentCheck.*;
import static guard.StringCodec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import app.dispatch.*;
import async.AsyncResult;
import completer.*;
import components.ComponentSpec;
import concurrent.CameraDeviceCallbacks;
import core.*;
import guard.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;
import messaging.*;
import metadata.VersionEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import state.BusyState;
import surface.*;
import tasks.CompletableTask;
import v4.ReplyCallback;
import zoom.ZoomRequest;

@RunWith(RobolectricTestRunner.class)
public class SecurityProbeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(context.getPackageManager());

    /**
     * Returns the failure's cause, or null if the future completed normally; it blocks until the
     * future is done.
     */
    static Throwable failure(Future<?> future) throws InterruptedException {
        try {
            future.get();
        } catch (ExecutionException e) {
            return e.getCause();
        }
        return null;
    }

    @Test
    public void onResultClearsBusyAndBindsHandler() {
        BusyState state = new BusyState();
        state.busy = true;
        DispatchAdapter adapter = new DispatchAdapter();
        adapter.handler = "h";
        Invocation invocation = new Invocation();
        new SecurityProbe(state, 0, adapter).onResult(invocation);
        // The handler is compared by identity, so the same object set on the adapter must reach
        // the invocation.
        assertTrue(!state.busy && invocation.handler == "h");
    }

    @Test
    public void applyBeginsStageAndFinishes() throws Exception {
        CaptureStage stage = new CaptureStage(), failing = new CaptureStage();
        Finisher finisher = new Finisher();
        // Kind 0 with a stage begins it and finishes the finisher at once, while the returned
        // result stays pending until the stage reports its capture.
        AsyncResult captured = new SecurityProbe(stage, 0, finisher).apply(null);
        assertTrue(stage.begun && finisher.finished && !captured.isDone());
        stage.onCaptureCompleted("shot", null);
        assertEquals("shot", captured.get());
        Exception boom = new Exception();
        // This stage reports its failure before apply is called, and the result still fails with
        // that same exception.
        failing.onCaptureCompleted(null, boom);
        assertSame(boom, failure(new SecurityProbe(failing, 0, finisher).apply(null)));
    }

    @Test
    public void applyFailsFlashWaitAfterThreeSeconds() throws Exception {
        FlashControl flash = new FlashControl();
        flash.executor = Runnable::run;
        CancelableFuture slow = new CancelableFuture(), quick = new CancelableFuture();
        // Kind 2 waits on a flash future with a deadline on the main looper; quick is set before
        // time moves, slow never is, and idling 2999 ms then 1 ms shows the timeout fires at
        // exactly 3000 ms.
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
        // Both entries are the same closed handle, so whichever one the check picks, the error
        // names it.
        SecurityProbe probe = new SecurityProbe(new CaptureSession(), 4, new ArrayList<>(List.of(closed, closed)));
        // An empty surface list fails with this message, a null entry fails with
        // ClosedSurfaceError, and a list without nulls comes back as given.
        assertEquals("Unable to open capture session without surfaces", failure(probe.apply(List.of())).getMessage());
        assertSame(closed, ((ClosedSurfaceError) failure(probe.apply(Arrays.asList("a", null)))).handle);
        assertEquals(List.of("a"), probe.apply(Arrays.asList("a")).get());
    }

    @Test
    public void applyTakesImmutableSurfaceList() throws Exception {
        // A null handle list still works when no entry is null, and apply must accept an immutable
        // input list, so it cannot write into it.
        assertEquals(List.of("a"), new SecurityProbe(new CaptureSession(), 4, null).apply(List.of("a")).get());
    }

    @Test
    public void attachSchedulesCallsThatSettleTheCompleter() {
        FlashControl flash = new FlashControl();
        AtomicReference<Object> onDone = new AtomicReference<>();
        CompleterResult lit = new CompleterResult(), focused = new CompleterResult();
        // Kind 1 returns its tag at once but posts the flash start to the main looper, so nothing
        // changes until the looper idles; then the flash is on, the completer settled and onDone
        // filled.
        assertEquals("OnScreenFlashStart", new SecurityProbe(flash, 1, onDone).attach(lit));
        assertFalse(flash.screenFlashOn);
        ShadowLooper.idleMainLooper();
        assertTrue(flash.screenFlashOn && lit.future.isDone() && onDone.get() != null);

        FocusControl focus = new FocusControl();
        focus.executor = Runnable::run;
        MeteringAction action = new MeteringAction();
        // Kind 3 on a direct executor stores the metering action and settles the completer within
        // attach.
        assertEquals("startFocusAndMetering", new SecurityProbe(focus, 3, action).attach(focused));
        assertTrue(focus.metering == action && focused.future.isDone());

        ExposureController exposure = new ExposureController();
        exposure.callbackExecutor = new CameraDeviceCallbacks(Runnable::run);
        exposure.cameraControl = new CameraControl(null);
        // Kind 5 sets the zoom through a CameraDeviceCallbacks wrapper; checking two ratios in
        // turn shows each call writes its own value.
        for (float ratio : new float[]{2f, 2.5f}) {
            CompleterResult zoomed = new CompleterResult();
            assertEquals("setZoomRatio", new SecurityProbe(exposure, 5, new ZoomRequest(ratio)).attach(zoomed));
            assertTrue(exposure.cameraControl.zoomRatio == ratio && zoomed.future.isDone());
        }
    }

    @Test
    public void attachZoomsOnPlainExecutor() {
        ExposureController exposure = new ExposureController();
        exposure.callbackExecutor = Runnable::run;
        exposure.cameraControl = new CameraControl(null);
        // The same zoom works when callbackExecutor is a plain executor instead of the wrapper.
        new SecurityProbe(exposure, 5, new ZoomRequest(3f)).attach(new CompleterResult());
        assertTrue(exposure.cameraControl.zoomRatio == 3f);
    }

    @Test
    public void attachInitialisesCameraOrFails() throws Exception {
        CameraInitializer initializer = new CameraInitializer();
        initializer.executor = Runnable::run;
        CompleterResult ready = new CompleterResult(), failed = new CompleterResult();
        // Kind 0 initialises on the direct executor, stores the context and settles; a null
        // context fails the completer with NullPointerException rather than throwing from attach.
        assertEquals("CameraX initInternal", new SecurityProbe(initializer, 0, context).attach(ready));
        assertTrue(ready.future.isDone() && initializer.context == context);
        new SecurityProbe(initializer, 0, null).attach(failed);
        assertTrue(failure(failed.future) instanceof NullPointerException);
    }

    @Test
    public void afterTaskDropsKeyAndPassesTaskOn() {
        RequestTracker tracker = new RequestTracker();
        tracker.pending.put("a", 1);
        CompletableTask task = new CompletableTask();
        // Kind 6 removes the key from the tracker's pending map and returns the very task it
        // received.
        assertSame(task, new SecurityProbe(tracker, 6, "a").afterTask(task));
        assertTrue(tracker.pending.isEmpty());
    }

    @Test
    public void onTaskDoneHandsOnIntentAndReplies() {
        CompletableTask ok = new CompletableTask(), bad = new CompletableTask(), canceled = new CompletableTask();
        ok.setResult("r");
        bad.setException(new Exception("boom"));
        canceled.setCanceled();
        IntentHandler handler = new IntentHandler();
        Intent intent = new Intent();
        // Kind 7 hands its intent to the handler once the task has succeeded.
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
        // Trace: kind 9 passes result and failure, giving r/null; kind 14 passes neither, giving
        // null/null; kind 18 on a failed task passes only the failure.
        new SecurityProbe(null, 9, sink).onTaskDone(ok);
        new SecurityProbe(null, 14, sink).onTaskDone(ok);
        new SecurityProbe(null, 18, sink).onTaskDone(bad);
        for (CompletableTask task : List.of(ok, bad, canceled))
            new SecurityProbe(null, 8, reply).onTaskDone(task);
        assertEquals(List.of("r/null", "null/null", "null/java.lang.Exception: boom", "r",
                "firebase_messaging/boom/{code=unknown, message=boom}",
                "firebase_messaging/null/{code=unknown, message=An unknown error has occurred.}"), got);
    }

    @Test
    public void onTaskDoneRepliesCanceledAsFailure() {
        CompletableTask canceled = new CompletableTask();
        canceled.setCanceled();
        List<Exception> got = new ArrayList<>();
        // A canceled task holds no exception of its own, yet kind 9 reports it as a
        // CancellationException failure.
        new SecurityProbe(null, 9, (ResultSink) (result, failure) -> got.add(failure)).onTaskDone(canceled);
        assertTrue(got.get(0) instanceof CancellationException);
    }

    /**
     * A kind 24 probe over VersionLookup(kind) is wrapped in a ComponentSpec, and a kind 0 probe
     * creates the entry from a lookup that can supply the Context.
     */
    private String entry(int kind) {
        ComponentLookup lookup = new ComponentLookup();
        lookup.components.put(Context.class, context);
        ComponentSpec spec = new ComponentSpec(new SecurityProbe("entry", 24, new VersionLookup(kind)));
        return ((VersionEntry) new SecurityProbe("section", 0, spec).create(lookup)).value;
    }

    @Test
    public void createMakesVersionEntries() {
        ApplicationInfo info = context.getApplicationInfo();
        info.targetSdkVersion = 33;
        info.minSdkVersion = 21;
        // Kinds: 15 gives the target SDK, 16 the minimum SDK, 17 the device type (empty until a
        // feature is set), 18 the installer name.
        assertEquals("33", entry(15));
        assertEquals("21", entry(16));
        assertEquals("", entry(17));
        packages.setSystemFeature("android.hardware.type.automotive", true);
        packages.setSystemFeature("android.hardware.type.watch", true);
        // With both automotive and watch features set, the device type reads watch.
        assertEquals("watch", entry(17));
        assertEquals("", entry(18));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "a store/x");
        // Spaces and slashes in the installer name become underscores: a store/x gives a_store_x.
        assertEquals("a_store_x", entry(18));
    }

    private static void write(String path, String line) throws IOException {
        // The file is deleted when the JVM exits, and each call overwrites any earlier content.
        new File(path).deleteOnExit();
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(line + "\n");
        }
    }

    /** Both verdicts and the number of findings so far. */
    private String run(BaseCheck check, int kind) {
        // Findings pile up on the check across runs, so the count is cumulative: in the installer
        // test, 1 becomes 3 after a run that adds two.
        CheckResult result = new SecurityProbe(check, kind, context).run();
        return result.firstClean + " " + result.secondClean + " " + check.findings.size();
    }

    @Test
    public void installerCheckTrustsKnownOrigins() {
        // Installer store matches the allowed prefix; both origins that follow pass, side fails
        // only the first verdict, and dropping all prefixes fails both and leaves the ORIGIN flag
        // false.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "store");
        InstallerCheck check = new InstallerCheck();
        check.config.allowedPrefixes = new String[]{"store"};
        check.config.origin = decode(unhex("C2A6852415814CC5B26F90C14135C550E5FCA254")) + ".x";
        assertEquals("true true 0", run(check, 19));
        check.config.origin = "store.x";
        assertEquals("true true 0", run(check, 19));
        check.config.origin = "side";
        assertEquals("false true 1", run(check, 19));
        check.config.allowedPrefixes = new String[0];
        assertEquals("false false 3", run(check, 19));
        assertEquals(false, check.flags.values.get(Flag.ORIGIN));
    }

    @Test
    public void debugCheckFindsDebuggableAndTracer() throws IOException {
        DebugCheck check = new DebugCheck();
        // The test writes a key, colon, tab, value line to the file the check reads; value 0 in a
        // non-debuggable app is clean, while the debuggable flag plus a nonzero value fails both
        // verdicts with two findings.
        String status = decode(unhex("8EB99A651EDB5ED7BB6091D34524DC44E4"));
        String key = decode(unhex("F5BB896918867DDBB3"));
        write(status, key + ":\t0");
        assertEquals("true true 0", run(check, 20));
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        write(status, key + ":\t0x1F");
        assertEquals("false false 2", run(check, 20));
    }

    @Test
    public void integrityCheckMatchesSignerAndPackage() throws Exception {
        Signature signer = new Signature("0a0b");
        // The package's signatures are replaced by one signer whose hash the config lists, and the
        // package name is listed among others.
        packages.getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{signer};
        IntegrityCheck check = new IntegrityCheck();
        check.config.signingHashes = new String[]{IntegrityCheck.signatureHash(signer)};
        check.config.packageNames = new String[]{"other", context.getPackageName()};
        assertEquals("true true 0", run(check, 21));
        assertEquals(false, check.flags.values.get(Flag.SIGNATURE));
        // An empty config fails both verdicts with four findings and sets the SIGNATURE flag.
        check.config = new CheckConfig();
        assertEquals("false false 4", run(check, 21));
        assertEquals(true, check.flags.values.get(Flag.SIGNATURE));
    }

    @Test
    public void integrityCheckWithoutSignerFails() {
        // With no signer and an empty config, both verdicts fail with two findings.
        assertEquals("false false 2", run(new IntegrityCheck(), 21));
    }

    @Test
    public void integrityCheckTakesLowerCaseHash() throws Exception {
        Signature signer = new Signature("0a0b");
        packages.getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{signer};
        IntegrityCheck check = new IntegrityCheck();
        // The hash comparison ignores case.
        check.config.signingHashes = new String[]{IntegrityCheck.signatureHash(signer).toLowerCase()};
        check.config.packageNames = new String[]{context.getPackageName()};
        assertEquals("true true 0", run(check, 21));
    }

    @Test
    public void hookCheckFlagsAnsweringProbeOnly() {
        HookCheck check = new HookCheck();
        // Kind 22 with the context fails the first verdict with one finding; with a null context
        // the first verdict stays clean.
        assertEquals("false true 1", run(check, 22));
        assertTrue(new SecurityProbe(check, 22, null).run().firstClean);
    }

    @Test
    public void environmentCheckFindsWatchedAppAndLibrary() throws IOException {
        EnvironmentCheck check = new EnvironmentCheck();
        assertEquals("true true 0", run(check, 23));
        PackageInfo app = new PackageInfo();
        // Installing the first watched package and writing a memory-map line that names the second
        // package's library fails both verdicts with two findings.
        app.packageName = reveal(FIRST_PACKAGE);
        packages.installPackage(app);
        String maps = decode(unhex("8EB99A651EDB")) + android.os.Process.myPid() + decode(unhex("8EA4897A0E"));
        write(maps, "70 r-xp /data/" + reveal(SECOND_PACKAGE) + "/a" + decode(unhex("8FBA87")));
        assertEquals("false false 2", run(check, 23));
    }
}
