package app.bridge;

import android.hardware.camera2.CameraDevice;

/** Holds the Camera2 state callback that a camera device's events go to. */
public class DeviceCallbackHolder {
    public final CameraDevice.StateCallback callback;

    public DeviceCallbackHolder(CameraDevice.StateCallback callback) {
        this.callback = callback;
    }
}
