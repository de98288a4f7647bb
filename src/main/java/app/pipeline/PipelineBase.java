package app.pipeline;

/** A capture pipeline that can be reconfigured while it streams. */
public class PipelineBase {
    public boolean streaming;

    /** Keeps or stops the stream, restarts it if asked, then runs the action. */
    public void reconfigure(boolean keepStreaming, boolean restart, Runnable then) {
        streaming = keepStreaming || restart;
        then.run();
    }
}
