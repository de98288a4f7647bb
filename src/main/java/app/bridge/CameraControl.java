package app.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends the exposure state to the camera, holds the zoom ratio applied and hands each capture
 * result to its listeners.
 */
public class CameraControl {
    private final ExposureState state;
    private final List<CaptureListener> listeners = new CopyOnWriteArrayList<>();
    public float zoomRatio;

    public CameraControl(ExposureState state) {
        this.state = state;
    }

    public void addCaptureResultListener(CaptureListener listener) {
        listeners.add(listener);
    }

    public void removeCaptureResultListener(CaptureListener listener) {
        listeners.remove(listener);
    }

    /**
     * Applies the state's exposure index; the capture result that follows shows it to each
     * listener, and a listener that is done with it is removed.
     */
    public void update() {
        int shown;
        synchronized (state.lock) {
            shown = state.exposureIndex;
        }
        for (CaptureListener listener : listeners)
            if (listener.onCaptureResult(shown))
                listeners.remove(listener);
    }
}
