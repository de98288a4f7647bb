package app.util;

import java.util.List;

/** The one-element list of lists.Collections1, under the name its callers here use. */
public class Collections1 extends lists.Collections1 {
    public static <T> List<T> wrap(T element) {
        return of(element);
    }
}
