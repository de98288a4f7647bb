package observe;

/** A value that observers are handed; null while there is none. */
public class ObservedValue {
    public volatile Object value;
}
