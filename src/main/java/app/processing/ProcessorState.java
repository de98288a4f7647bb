package app.processing;

import app.image.ImageFormat;

import java.util.concurrent.atomic.AtomicBoolean;

/** The state of a surface processor, changed only on its own thread. */
public class ProcessorState {
    public final AtomicBoolean released = new AtomicBoolean();
    public final Thread thread;
    public final Object config;
    public ImageFormat format = ImageFormat.DEFAULT;
    /** The format and config that the output was last rebuilt with; null before the first refresh. */
    public ImageFormat outputFormat;
    public Object outputConfig;

    public ProcessorState(Thread thread, Object config) {
        this.thread = thread;
        this.config = config;
    }

    /** Rebuilds the output for the present format with the config. */
    public void refresh(Object config) {
        outputFormat = format;
        outputConfig = config;
    }
}
