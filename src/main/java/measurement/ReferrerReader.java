package measurement;

/** Reads the install referrer for a runtime; the owner of its ReferrerRequests. */
public class ReferrerReader {
    public final SentryOptionsHolder runtime;

    public ReferrerReader(SentryOptionsHolder runtime) {
        this.runtime = runtime;
    }
}
