package observe;

/** Told of an observed value (a callback that the caller hands in). */
public interface ValueObserver {
    void onValue(Object value);
}
