package app.camera;

import app.dispatch.CameraSession;

/** Controls one camera through its capture session. */
public class CameraControl {
    public final CameraSession session;

    public CameraControl(CameraSession session) {
        this.session = session;
    }
}
