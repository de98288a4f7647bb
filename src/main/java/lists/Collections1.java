/*
 * Wraps one element in an immutable list of length one.
 */
package lists;

import java.util.Collections;
import java.util.List;

/** Lists of one element. */
public class Collections1 {
    public static <T> List<T> of(T element) {
        return Collections.singletonList(element);
    }
}
