package app.bridge;

import concurrent.CompleterResult;

/** Asks the camera of a controller for an exposure index. */
public class ExposureRequest {
    private final ExposureController controller;

    public ExposureRequest(ExposureController controller) {
        this.controller = controller;
    }

    /**
     * Records index in the controller's state, then sets it on the camera on the callback
     * executor; the completer (a new one when null) settles once a capture result shows it.
     */
    public void submit(int index, CompleterResult completer) {
        synchronized (controller.state.lock) {
            controller.state.exposureIndex = index;
        }
        CompleterResult target = completer != null ? completer : new CompleterResult();
        controller.callbackExecutor.execute(new DispatchTask(controller, index, target, 2));
    }
}
