package app.bridge;

/** The exposure index asked of the camera, guarded by lock. */
public class ExposureState {
    public final Object lock = new Object();
    public int exposureIndex;
}
