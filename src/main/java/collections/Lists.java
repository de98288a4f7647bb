package collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Fixed lists. */
public class Lists {
    /** The elements, in order, as a list that can't be changed. */
    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements));
    }
}
