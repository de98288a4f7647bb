package app.processing;

/** Renders camera frames into the surfaces of a capture pipeline. */
public class SurfaceProcessor {
    public final ProcessorState state;

    public SurfaceProcessor(ProcessorState state) {
        this.state = state;
    }
}
