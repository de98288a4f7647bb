package app.dispatch;

import app.camera.UseCaseListener;

/** A buffer of captures that listens to the use cases of its registry. */
public class CaptureBuffer implements UseCaseListener {
}
