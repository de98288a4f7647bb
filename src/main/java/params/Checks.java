package params;

import java.util.Objects;

/** Comparisons of parameter values. */
public class Checks {
    /** True when both are null or a equals b. */
    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
