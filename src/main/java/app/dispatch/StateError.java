package app.dispatch;

/** A camera operation that can't run in the camera's present state. */
public class StateError extends Exception {
    public StateError(String message) {
        super(message);
    }
}
