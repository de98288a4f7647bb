package results;

/** Receives an activity result; supplied by the library's caller. */
public interface ResultCallback {
    void handle(Object result);
}
