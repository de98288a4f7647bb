package app.dispatch;

import app.camera.RequestParams;
import app.session.SessionState;
import app.video.StreamUpdateListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A camera capture session: its state, its request params and its capture listeners. */
public class CameraSession {
    public final SessionState state = new SessionState();
    public final RequestParams params = new RequestParams();
    public final List<StreamUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public void register(StreamUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }

    /** Hands the params of a finished capture to each listener. */
    public void onCaptureCompleted(Map<String, Object> params) {
        for (StreamUpdateListener listener : listeners)
            listener.onCaptureCompleted(params);
    }
}
