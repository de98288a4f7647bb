package app.bridge;

import android.hardware.camera2.CameraCaptureSession;

/** Holds the Camera2 capture callback that a session's capture events go to. */
public class CaptureCallbackHolder {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackHolder(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
