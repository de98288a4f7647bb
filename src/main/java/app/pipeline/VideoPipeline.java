package app.pipeline;

/** The pipeline of the video stream. */
public class VideoPipeline extends PipelineBase {
}
