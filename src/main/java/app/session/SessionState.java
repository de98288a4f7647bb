package app.session;

import app.bridge.CancellableTask;

/** The state of a capture session: the capture pipeline's task, null until it is ready. */
public class SessionState {
    public CancellableTask task;
}
