package app.pipeline;

/** A capture pipeline that can be reconfigured while it streams. */
public class PipelineBase {
    /** Keeps or stops the stream and restarts it if asked (the device's part), then runs the action. */
    public void reconfigure(boolean keepStreaming, boolean restart, Runnable then) {
        then.run();
    }
}
