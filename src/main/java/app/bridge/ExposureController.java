package app.bridge;

import concurrent.CompleterResult;

import java.util.concurrent.Executor;

/** The camera's exposure control: its state, its running request and its callback executor. */
public class ExposureController {
    public Executor callbackExecutor;
    public boolean isActive;
    public ExposureState state;
    public CameraControl cameraControl;
    public CompleterResult runningCompleter;
    public CaptureListener runningCaptureResultListener;

    /** Ends the running request, if any: cancels its completer and takes its listener off the camera control. */
    public void clearRunning() {
        if (runningCompleter != null)
            runningCompleter.future.cancel(false);
        if (runningCaptureResultListener != null)
            cameraControl.removeCaptureResultListener(runningCaptureResultListener);
        runningCompleter = null;
        runningCaptureResultListener = null;
    }
}
