package runnables;

import app.task.DispatchTask;

import measurement.ServiceConnectionHandler;

/** A job run later, picked by kind; 19: handle the disconnect of a DispatchTask's service connection. */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 19)
            ((ServiceConnectionHandler) ((DispatchTask) target).target).client.handleDisconnect();
    }
}
