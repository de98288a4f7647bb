package preconditions;

/** Checks of the state an operation needs. */
public class Preconditions {
    /** Throws IllegalStateException(message) unless condition holds. */
    public static void checkState(String message, boolean condition) {
        if (!condition)
            throw new IllegalStateException(message);
    }
}
