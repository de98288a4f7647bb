package app.bridge;

import app.camera.RequestContext;

import java.util.concurrent.atomic.AtomicBoolean;

/** Unless the guard is already set, sets it and drops the listener from the request's session. */
public class GuardedRunnable implements Runnable {
    private final AtomicBoolean guard;
    private final RequestContext ctx;
    private final Object listener;

    public GuardedRunnable(AtomicBoolean guard, RequestContext ctx, Object listener, int kind) {
        this.guard = guard;
        this.ctx = ctx;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (guard.compareAndSet(false, true))
            ctx.session.unregister(listener);
    }
}
