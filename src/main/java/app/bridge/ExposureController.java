package app.bridge;

import java.util.concurrent.Executor;

/** The camera's exposure control: its state, its running request and its callback executor. */
public class ExposureController {
    public Executor callbackExecutor;
    public boolean isActive;
    public Object state;
    public Object cameraControl;
    public Object runningCompleter;
    public Object runningCaptureResultListener;

    /** Ends the running request, if any (issue 8 fills this in). */
    public void clearRunning() {
    }
}
