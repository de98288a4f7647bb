package guard;

/** A hash could not be made. */
public class HashException extends Exception {
    public HashException(Throwable cause) {
        super(cause);
    }
}
