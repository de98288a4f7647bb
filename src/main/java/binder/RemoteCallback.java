package binder;

import android.os.Bundle;

/** Receives the reply of a service call, null when it failed (a callback that the caller hands in). */
public interface RemoteCallback {
    void send(Bundle result);
}
