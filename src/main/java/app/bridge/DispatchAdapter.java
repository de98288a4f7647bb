package app.bridge;

import core.Invocation;

/** Dispatches an invocation to its handler. */
public class DispatchAdapter {
    public Object handler;

    /** Makes the handler the one that the invocation answers to. */
    public void bindHandler(Invocation invocation) {
        invocation.handler = handler;
    }
}
