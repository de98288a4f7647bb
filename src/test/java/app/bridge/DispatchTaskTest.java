/*
 * Exercises DispatchTask, whose run() routes to a different target depending on the trailing kind
 * number given to its constructor: hint and result callbacks, exposure-index requests, camera
 * capture and device callbacks, a settings summary, activity-result delivery and a scroll
 * listener. Each test records what reaches the callbacks into got, in call order, and compares it
 * with the expected sequence. Camera controllers run their callbacks inline, so a completer has
 * either settled or stayed pending by the time run() returns.
 */
package app.bridge;

import static org.junit.Assert.*;

import activity.ResultRegistryHost;
import android.content.Intent;
import android.content.IntentSender;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import app.dispatch.StateError;
import callbacks.CallbackTarget;
import callbacks.ResultHolder;
import concurrent.CompleterResult;
import formatting.TextUtil;
import io.sentry.a1_2;
import io.sentry.hints.i_2;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import parceling.ParcelableCallback;
import results.ActivityResult;
import results.CallbackRecord;
import settings.CameraSettings;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    /**
     * JUnit makes a new instance per test, so this list starts empty each time.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * The inline callbackExecutor lets run() settle a completer within the call, and shownIndex is
     * the exposure index the camera currently reports.
     */
    private static ExposureController camera(boolean active, int shownIndex) {
        ExposureController controller = new ExposureController();
        controller.callbackExecutor = Runnable::run;
        controller.isActive = active;
        controller.state = new ExposureState();
        controller.state.exposureIndex = shownIndex;
        controller.cameraControl = new CameraControl(controller.state);
        return controller;
    }

    /**
     * Returns the cause of a failed completer, or null on success; it blocks on an unsettled
     * future.
     */
    private static Throwable failure(CompleterResult completer) throws InterruptedException {
        try {
            completer.future.get();
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    @Test
    public void hintAndResultGoToTarget() {
        // Kind 0 must reach onHint and kind 1 onResult, each with its code; the two constructors
        // take code and payload in opposite order.
        CallbackTarget target = new CallbackTarget() {
            public void onHint(int code, i_2 hint) { got.add(code); got.add(hint); }
            public void onResult(int code, ResultHolder result) { got.add(code); got.add(result); }
        };
        i_2 hint = new i_2();
        ResultHolder result = new ResultHolder("r");
        new DispatchTask(target, 1, hint, 0).run();
        new DispatchTask(target, result, 2, 1).run();
        assertEquals(List.of(1, hint, 2, result), got);
    }

    @Test
    public void inactiveCameraResetsIndexAndFails() throws Exception {
        // Camera inactive while showing 3: kind 2 resets the shown index to 0 and fails the
        // completer instead of waiting.
        ExposureController controller = camera(false, 3);
        CompleterResult completer = new CompleterResult();
        new DispatchTask(controller, 3, completer, 2).run();
        assertEquals(0, controller.state.exposureIndex);
        Throwable error = failure(completer);
        assertTrue(error instanceof StateError);
        assertEquals("Camera is not active.", error.getMessage());
    }

    @Test
    public void activeCameraSettlesWhenCaptureShowsIndex() throws Exception {
        // The camera already shows the requested 4, so the completer settles at once with 4.
        ExposureController controller = camera(true, 4);
        CompleterResult completer = new CompleterResult();
        new DispatchTask(controller, 4, completer, 2).run();
        assertEquals(4, completer.future.get());
    }

    @Test
    public void newIndexCancelsRunningRequestAndWaitsForItsCapture() throws Exception {
        // Trace: request 5 waits while 0 shows; request 7 cancels it and becomes runningCompleter;
        // a capture showing 5 leaves it pending, and only one showing 7 settles it with 7.
        ExposureController controller = camera(true, 0);
        CompleterResult first = new CompleterResult();
        new DispatchTask(controller, 5, first, 2).run();
        assertFalse(first.future.isDone());
        CompleterResult second = new CompleterResult();
        new DispatchTask(controller, 7, second, 2).run();
        assertTrue(first.future.isCancelled());
        assertSame(second, controller.runningCompleter);
        assertFalse(second.future.isDone());
        controller.state.exposureIndex = 5;
        controller.cameraControl.update();
        assertFalse(second.future.isDone());
        controller.state.exposureIndex = 7;
        controller.cameraControl.update();
        assertEquals(7, second.future.get());
    }

    @Test
    public void exposureRequestSetsIndexOnCamera() throws Exception {
        // Kind 3 wraps the controller in ExposureRequest, which writes 6 into the camera state;
        // the completer then settles with 6.
        ExposureController controller = camera(true, 0);
        CompleterResult completer = new CompleterResult();
        new DispatchTask(new ExposureRequest(controller), 6, completer, 3).run();
        assertEquals(6, controller.state.exposureIndex);
        assertEquals(6, completer.future.get());
    }

    @Test
    public void captureSequenceAbortReachesCallback() {
        // Shadow.newInstanceOf makes a session without opening a camera; kind 4 must pass it and
        // sequence id 9 to onCaptureSequenceAborted.
        CameraCaptureSession session = (CameraCaptureSession)
                Shadow.newInstanceOf("android.hardware.camera2.impl.CameraCaptureSessionImpl");
        CaptureCallbackHolder holder = new CaptureCallbackHolder(new CameraCaptureSession.CaptureCallback() {
            public void onCaptureSequenceAborted(CameraCaptureSession s, int sequenceId) { got.add(s); got.add(sequenceId); }
        });
        new DispatchTask(holder, 9, session, 4).run();
        assertEquals(List.of(session, 9), got);
    }

    @Test
    public void deviceErrorReachesCallback() {
        // Kind 5 forwards the device and error code to onError; onOpened and onDisconnected are
        // stubs the abstract class requires.
        CameraDevice device = (CameraDevice) Shadow.newInstanceOf("android.hardware.camera2.impl.CameraDeviceImpl");
        DeviceCallbackHolder holder = new DeviceCallbackHolder(new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice d) { }
            public void onDisconnected(CameraDevice d) { }
            public void onError(CameraDevice d, int error) { got.add(d); got.add(error); }
        });
        new DispatchTask(holder, CameraDevice.StateCallback.ERROR_CAMERA_DEVICE, device, 5).run();
        assertEquals(List.of(device, CameraDevice.StateCallback.ERROR_CAMERA_DEVICE), got);
    }

    /**
     * Runs the TextUtil dispatch over a CancellableTask named Camera and returns the single string
     * it delivers; here the last argument is the consumer, not a kind number.
     */
    private String summary(int level) {
        CameraSettings values = new CameraSettings();
        for (Class<?> factory : List.of(factories.SettingFactoryA.class, factories.SettingFactoryB.class,
                factories.RangeSettingFactory.class, settings.SettingValueFactory.class))
            for (int i = 0; i < 30; i++)
                if (i != 23) // "SFA2" and so on: each factory class has its own values
                    values.put(factory, i, factory.getSimpleName().replaceAll("[a-z]", "") + i);
        CancellableTask task = new CancellableTask("Camera");
        task.settings = values;
        new DispatchTask(new TextUtil(), task, level, got::add).run();
        assertEquals(1, got.size());
        return (String) got.remove(0);
    }

    @Test
    public void summaryKeepsSupportedSettingsOfLevel() {
        // Device 2, 21 (23 has no value; 20 and 24 are unsupported on SDK 35), range 0; display
        // and capture at level 3, minus display keys 4 and 13, unsupported.
        assertEquals("SettingFactoryA 2: SFA2\nSettingFactoryA 21: SFA21\nRangeSettingFactory 0: RSF0\n"
                + "SettingValueFactory 18: SVF18\nSettingFactoryB 19: SFB19\nSettingValueFactory 8: SVF8\n"
                + "SettingValueFactory 14: SVF14\nSettingValueFactory 17: SVF17\n"
                + "SettingValueFactory 21: SVF21\nSettingFactoryA 27: SFA27", summary(1));
    }

    @Test
    public void parcelableCallbackDeliversToListener() {
        // Kind 7 hands the code and result to the listener that ParcelableCallback wraps.
        ParcelableCallback callback = new ParcelableCallback((code, result) -> { got.add(code); got.add(result); });
        new DispatchTask(callback, 3, "done", 7).run();
        assertEquals(List.of(3, "done"), got);
    }

    /**
     * Maps request code 11 to key pick, with a callback writing to got or with none; launched
     * decides whether pick awaits a result.
     */
    private ResultRegistryHost registry(boolean withCallback, boolean launched) {
        ResultRegistryHost host = new ResultRegistryHost();
        host.requestCodeToKey.put(11, "pick");
        host.keyToCallback.put("pick", new CallbackRecord(withCallback ? got::add : null));
        if (launched)
            host.launchedKeys.add("pick");
        return host;
    }

    /**
     * Builds the kind 8 payload with its p field holding the delivered value.
     */
    private static a1_2 result(Object value) {
        a1_2 holder = new a1_2();
        holder.p = value;
        return holder;
    }

    @Test
    public void activityResultGoesToLaunchedCallback() {
        // A launched key with a callback: kind 8 delivers photo to it and removes pick from
        // launchedKeys.
        ResultRegistryHost host = registry(true, true);
        new DispatchTask(host, 11, result("photo"), 8).run();
        assertEquals(List.of("photo"), got);
        assertTrue(host.launchedKeys.isEmpty());
    }

    @Test
    public void activityResultWithoutLaunchedCallbackIsKeptOrDropped() {
        // Without a callback the value goes to parsedResults and the pending raw result is
        // dropped; with a callback but no launch, or with unknown code 12, nothing is delivered or
        // stored.
        ResultRegistryHost host = registry(false, true);
        host.pendingResults.put("pick", new ActivityResult(-1, null));
        new DispatchTask(host, 11, result("photo"), 8).run();
        assertEquals("photo", host.parsedResults.get("pick"));
        assertTrue(host.pendingResults.isEmpty());
        host = registry(true, false);
        new DispatchTask(host, 11, result("photo"), 8).run();
        new DispatchTask(host, 12, result("other"), 8).run();
        assertTrue(got.isEmpty());
        assertTrue(host.parsedResults.isEmpty());
    }

    @Test
    public void failedIntentSenderComesBackCancelled() {
        // Kind 9 turns a SendIntentException into an ActivityResult with result code 0 whose data
        // carries the exception under the extra checked below.
        ResultRegistryHost host = registry(true, true);
        IntentSender.SendIntentException error = new IntentSender.SendIntentException("gone");
        new DispatchTask(host, 11, error, 9).run();
        ActivityResult result = (ActivityResult) got.get(0);
        assertEquals(0, result.resultCode);
        assertSame(error, result.data.getSerializableExtra(
                "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"));
    }

    @Test
    public void unclaimedIntentSenderFailureIsKeptPending() {
        // With no callback and no launch, the cancelled result is kept in pendingResults under
        // pick.
        ResultRegistryHost host = registry(false, false);
        new DispatchTask(host, 11, new IntentSender.SendIntentException("gone"), 9).run();
        assertEquals(0, host.pendingResults.get("pick").resultCode);
    }

    @Test
    public void otherKindsSignalScroll() {
        Bundle extras = new Bundle();
        // Kind 10 passes the percent and bundle to the scroll listener.
        new DispatchTask((scroll.ScrollListener) (percent, bundle) -> { got.add(percent); got.add(bundle); },
                75, extras, 10).run();
        assertEquals(List.of(75, extras), got);
    }
}
