package io.sentry.internal.debugmeta;

import app.camera.UseCaseListener;
import guard.Flag;

import java.util.EnumMap;
import java.util.Map;

/** Holds the flags that the checks set, and serves as an event interceptor and use-case listener. */
public class c_2 implements UseCaseListener {
    public final Map<Flag, Boolean> values = new EnumMap<>(Flag.class);

    public synchronized void k(Flag flag, boolean value) {
        values.put(flag, value);
    }
}
