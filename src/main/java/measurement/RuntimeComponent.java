package measurement;

import preconditions.Preconditions;

/** A part of the measurement runtime, usable once the runtime has started it. */
public class RuntimeComponent {
    public final SentryOptionsHolder owner;
    public boolean initialized;

    public RuntimeComponent(SentryOptionsHolder owner) {
        this.owner = owner;
    }

    /** Throws unless called on the runtime's worker thread. */
    public void checkOnWorker() {
        owner.scheduler.checkOnWorker();
    }

    public void checkInitialized() {
        Preconditions.checkState("Not initialized", initialized);
    }
}
