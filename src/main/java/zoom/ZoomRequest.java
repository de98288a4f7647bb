package zoom;

/** A request for a zoom ratio, and whether it has been applied. */
public class ZoomRequest {
    public final float ratio;
    public boolean applied;

    public ZoomRequest(float ratio) {
        this.ratio = ratio;
    }
}
