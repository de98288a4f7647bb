package concurrent;

import java.util.concurrent.Executor;

/** The executor of the camera device's callbacks: they run one at a time, in order. */
public class CameraDeviceCallbacks extends SerialExecutor {
    public CameraDeviceCallbacks(Executor delegate) {
        super(delegate);
    }
}
