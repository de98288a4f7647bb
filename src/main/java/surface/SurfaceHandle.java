package surface;

/** A surface that a capture session draws into. */
public class SurfaceHandle {
}
