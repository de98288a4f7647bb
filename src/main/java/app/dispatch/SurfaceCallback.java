package app.dispatch;

import app.concurrent.CompleterResult;

/** Takes the completer of a surface update and returns a tag describing it. */
public interface SurfaceCallback {
    Object onSurfaceUpdate(CompleterResult result);
}
