package app.bridge;

import concurrent.CompleterResult;

/** Waits for a capture result that shows its exposure index, then settles its completer with it. */
public class CaptureListener {
    private final int exposureIndex;
    private final CompleterResult completer;

    public CaptureListener(int exposureIndex, CompleterResult completer) {
        this.exposureIndex = exposureIndex;
        this.completer = completer;
    }

    /** Called with the exposure index a capture result shows; true (done) once it is this one's. */
    public boolean onCaptureResult(int shownIndex) {
        if (shownIndex != exposureIndex)
            return false;
        completer.set(exposureIndex);
        return true;
    }
}
