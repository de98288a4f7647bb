package collections;

/** Joins values into one text. */
public class Joiner {
    /**
     * prefix, the first limit values (all when limit is negative) with separator between them,
     * then truncated ("..." when null) if values were left out, then postfix; null prefix or
     * postfix adds nothing.
     */
    public static String join(Iterable<?> values, CharSequence separator, CharSequence prefix,
            CharSequence postfix, CharSequence truncated, int limit) {
        StringBuilder text = new StringBuilder(prefix == null ? "" : prefix);
        int count = 0;
        for (Object value : values) {
            if (limit >= 0 && count == limit) {
                text.append(count > 0 ? separator : "").append(truncated == null ? "..." : truncated);
                break;
            }
            if (count++ > 0)
                text.append(separator);
            text.append(value);
        }
        return text.append(postfix == null ? "" : postfix).toString();
    }
}
