package parceling;

import java.io.Serializable;

/** Carries the listener that a result code and its Serializable go to. */
public class ParcelableCallback {
    /** Receives a result; supplied by the library's caller. */
    public interface Listener {
        void deliver(int resultCode, Serializable result);
    }

    public final Listener listener;

    public ParcelableCallback(Listener listener) {
        this.listener = listener;
    }
}
