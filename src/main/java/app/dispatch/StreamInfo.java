package app.dispatch;

/** What a stream asks of the surface processor. */
public class StreamInfo {
    public final boolean yuvRequested;

    public StreamInfo(boolean yuvRequested) {
        this.yuvRequested = yuvRequested;
    }
}
