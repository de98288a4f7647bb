package formatting;

/** Text formatting of summaries. */
public class TextUtil {
    /** The text without trailing line breaks and spaces. */
    public static String format(String text) {
        return text.stripTrailing();
    }
}
