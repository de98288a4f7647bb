package results;

/** The callback registered under a result key. */
public class CallbackRecord {
    public final ResultCallback callback;

    public CallbackRecord(ResultCallback callback) {
        this.callback = callback;
    }
}
