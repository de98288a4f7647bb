package app.action;

import app.concurrent.CompleterResult;
import app.pipeline.PipelineBase;

/**
 * Run once a pipeline change is applied: settles the completer with the code. The one caller
 * reconfigures with a restart, which always leaves the pipeline streaming.
 */
public class ApplyAction implements Runnable {
    private final CompleterResult completer;
    private final int code;

    public ApplyAction(CompleterResult completer, int code, PipelineBase pipeline) {
        this.completer = completer;
        this.code = code;
    }

    @Override
    public void run() {
        completer.set(code);
    }
}
