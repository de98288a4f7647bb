package functions;

/** Gives a value when asked, or null when there is none. */
public interface ValueProvider<T> {
    T invoke();
}
