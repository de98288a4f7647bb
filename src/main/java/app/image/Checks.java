package app.image;

import preconditions.Preconditions;

import java.util.concurrent.atomic.AtomicBoolean;

/** Small state steps of the surface processor. */
public class Checks {
    public static void setFlag(AtomicBoolean flag, boolean value) {
        flag.set(value);
    }

    /** Throws IllegalStateException unless called on the given thread. */
    public static void checkThread(Thread thread) {
        Preconditions.checkState("Called on " + Thread.currentThread().getName() + ", not on "
                + thread.getName(), Thread.currentThread() == thread);
    }
}
