package diagnostics;

/** Marks a point of a check by an encoded name; the name stays encoded. */
public final class Markers {
    public static String mark(String encoded, String key) {
        return encoded;
    }
}
