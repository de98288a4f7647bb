package app.dispatch;

import app.camera.CameraInfo;

/** A request for a surface, with the capabilities of the camera that asks for it. */
public class SurfaceRequest {
    public final CameraInfo capabilities;

    public SurfaceRequest(CameraInfo capabilities) {
        this.capabilities = capabilities;
    }
}
