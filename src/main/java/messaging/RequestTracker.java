package messaging;

import collections.KeyedStore;

/** The requests still pending, by key; code using them locks on the tracker. */
public class RequestTracker {
    public final KeyedStore pending = new KeyedStore();
}
