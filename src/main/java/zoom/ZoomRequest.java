package zoom;

/** A request for a zoom ratio. */
public class ZoomRequest {
    public final float ratio;

    public ZoomRequest(float ratio) {
        this.ratio = ratio;
    }
}
