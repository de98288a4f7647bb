package app.bridge;

import app.processing.SurfaceProcessor;
import describe.ValueNode;

/** A picture to take through the processor within the camera's max and min: "CaptureTask{max, min}". */
public class CaptureTask extends CancellableTask {
    public CaptureTask(SurfaceProcessor processor, int max, int min) {
        super("CaptureTask");
        this.processor = processor;
        append(max);
        append(min);
    }

    private void append(Object value) {
        tail.next = new ValueNode();
        tail = tail.next;
        tail.value = value;
    }
}
