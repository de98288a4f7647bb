package surface;

/** A surface was closed before its session could use it. */
public class ClosedSurfaceError extends Exception {
    public final SurfaceHandle handle;

    public ClosedSurfaceError(String message, SurfaceHandle handle) {
        super(message);
        this.handle = handle;
    }
}
