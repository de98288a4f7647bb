package app.bridge;

import app.dispatch.MeteringAction;
import completer.CompleterResult;
import zoom.ZoomRequest;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A camera call run on an executor, which then settles its completer: kind 0 starts the on-screen
 * flash (flash control, reference for its done-listener, completer), 1 focus and metering (focus
 * control, completer, action), 2 applies a zoom ratio (exposure controller, completer, request).
 */
public class DeferredCall implements Runnable {
    private final Object target;
    private final Object first;
    private final Object second;
    private final int kind;

    public DeferredCall(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 0:
                Runnable done = () -> ((CompleterResult) second).set(null);
                ((AtomicReference<Object>) first).set(done);
                ((FlashControl) target).screenFlashOn = true;
                done.run();
                break;
            case 1:
                ((FocusControl) target).metering = (MeteringAction) second;
                ((CompleterResult) first).set(null);
                break;
            default:
                ((ExposureController) target).cameraControl.zoomRatio = ((ZoomRequest) second).ratio;
                ((CompleterResult) first).set(null);
        }
    }
}
