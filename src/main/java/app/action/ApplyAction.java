package app.action;

import app.concurrent.CompleterResult;
import app.dispatch.StateError;
import app.pipeline.PipelineBase;

/** Run once a pipeline change is applied: settles the completer with the code, or fails it if the pipeline stopped. */
public class ApplyAction implements Runnable {
    private final CompleterResult completer;
    private final int code;
    private final PipelineBase pipeline;

    public ApplyAction(CompleterResult completer, int code, PipelineBase pipeline) {
        this.completer = completer;
        this.code = code;
        this.pipeline = pipeline;
    }

    @Override
    public void run() {
        if (pipeline.streaming)
            completer.set(code);
        else
            completer.setException(new StateError("The pipeline stopped streaming."));
    }
}
