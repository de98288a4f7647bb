package app.camera;

import app.dispatch.CameraSession;

/** The session that a capture request is built for. */
public class RequestContext {
    public final CameraSession session;

    public RequestContext(CameraSession session) {
        this.session = session;
    }
}
