package formatting;

/** Receives a summary text; supplied by the library's caller. */
public interface SummaryCallback {
    void invoke(String text);
}
